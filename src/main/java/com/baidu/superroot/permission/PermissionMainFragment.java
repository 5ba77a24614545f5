package com.baidu.superroot.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.superroot.R;
import com.daldato.common.ui.fragment.DxFragment;
import com.daldato.superuser.perm.PermDetailFragment;
import com.daldato.superuser.perm.PermEntry;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.perm.TwoLineAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permission groups, each with how many apps hold it and how many of them are denied; tapping
 * one lists those apps (PermActivity, "perm.pos"). Shown alone, it counts the groups in its
 * screen's title.
 */
public class PermissionMainFragment extends DxFragment implements AdapterView.OnItemClickListener {

    private final List<int[]> mRows = Arrays.asList(PermDetailFragment.TITLES);
    private List<PermEntry> mEntries = new ArrayList<PermEntry>();
    private TwoLineAdapter<int[]> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new TwoLineAdapter<int[]>(getActivity(), mRows) {
            @Override
            protected CharSequence getTitle(int[] t) {
                return getString(t[1]);
            }

            @Override
            protected CharSequence getSummary(int[] t) {
                int held = 0;
                int denied = 0;
                for (PermEntry e : mEntries) {
                    int level = e.getPermLevel(t[0]);
                    if (level > 0) {
                        held++;
                    }
                    if (level == 2) {
                        denied++;
                    }
                }
                return getString(R.string.perm_group_summary, held, denied);
            }
        };
        return mAdapter.newList(this);
    }

    /** Counts again, so that changes made on other screens show. */
    @Override
    public void onResume() {
        super.onResume();
        mEntries = PermStore.getEntries(getActivity());
        mAdapter.notifyDataSetChanged();
        if (mSingleFragment) {
            ((PermissionMainActivity) getActivity()).updateTitle(mRows.size());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), PermActivity.class).putExtra(PermActivity.PERMPOS, mRows.get(position)[0]));
    }
}
