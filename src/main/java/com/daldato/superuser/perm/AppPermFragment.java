package com.daldato.superuser.perm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.superroot.permission.AppPermActivity;
import com.daldato.common.ui.fragment.DxFragment;
import com.daldato.common.ui.fragment.DxFragmentActivity;
import com.daldato.superuser.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app tab of the permission screen: the apps that hold privacy permissions, each with how
 * many it holds and how many are denied; tapping one opens its permission detail. The tab's
 * title counts the apps.
 */
public class AppPermFragment extends DxFragment implements AdapterView.OnItemClickListener {

    private final ArrayList<PermEntry> mRows = new ArrayList<PermEntry>();
    private TwoLineAdapter<PermEntry> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new TwoLineAdapter<PermEntry>(getActivity(), mRows) {
            @Override
            protected CharSequence getTitle(PermEntry e) {
                return PermFragment.label(e);
            }

            @Override
            protected CharSequence getSummary(PermEntry e) {
                return summary(getActivity(), e);
            }
        };
        return mAdapter.newList(this);
    }

    /** "N permissions, M denied" of the app. */
    static String summary(Context context, PermEntry e) {
        return context.getString(R.string.app_perm_item_summary, e.countGranted(1), e.countGranted(2));
    }

    /** Lists the apps again, so that changes made on other screens show. */
    @Override
    public void onResume() {
        super.onResume();
        mRows.clear();
        mRows.addAll(PermStore.getEntries(getActivity()));
        Collections.sort(mRows, new PermEntry.LabelComparator());
        mAdapter.notifyDataSetChanged();
        ((DxFragmentActivity) getActivity()).getIndicator().setTitle(AppPermActivity.FRAGMENT_TAB_APP,
                getString(R.string.app_perm_sumary, String.valueOf(mRows.size())));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), PermDetailActivity.class).putExtra("extra.uid", mRows.get(position).uid));
    }
}
