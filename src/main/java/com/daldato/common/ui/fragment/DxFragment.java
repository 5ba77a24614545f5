package com.daldato.common.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: keeps its activity and its main view, and is told by
 * {@link DxFragmentActivity} when its tab is shown.
 */
public class DxFragment extends Fragment {

    protected Activity mActivity;
    protected View mMainView;
    /** True when a SingleFragmentActivity shows this fragment alone, not as a tab. */
    protected boolean mSingleFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /** Looks in mMainView, so it works inside onCreateView once mMainView is inflated. */
    public View findViewById(int id) {
        return mMainView.findViewById(id);
    }

    /** Called each time this fragment's tab becomes the shown one. */
    public void onShow() {
    }

    public void setSingleFragement() {
        mSingleFragment = true;
    }
}
