package com.daldato.common.ui2.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the optimizer's fragments: keeps its activity (from onAttach) and the view it inflated
 * in onCreateView, in which findViewById looks.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    protected View mMainView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public View findViewById(int id) {
        return mMainView.findViewById(id);
    }
}
