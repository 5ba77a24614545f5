package com.daldato.superuser.perm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.superroot.permission.PermActivity;
import com.daldato.superuser.R;
import com.daldato.superuser.appmanager.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The apps that hold one permission group (argument "perm.pos", a PermEntry slot), each with its
 * level for it; tapping one offers allow, prompt or deny, kept in the permission store. Slot 0 is
 * all the groups: each app with its permissions, and a tap opens its permission detail.
 */
public class PermFragment extends Fragment implements AdapterView.OnItemClickListener {

    private int mPos;
    private final ArrayList<PermEntry> mRows = new ArrayList<PermEntry>();
    private TwoLineAdapter<PermEntry> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPos = getArguments().getInt(PermActivity.PERMPOS);
        mAdapter = new TwoLineAdapter<PermEntry>(getActivity(), mRows) {
            @Override
            protected CharSequence getTitle(PermEntry e) {
                return label(e);
            }

            @Override
            protected CharSequence getSummary(PermEntry e) {
                return mPos == 0 ? AppPermFragment.summary(getActivity(), e)
                        : getString(PermDetailFragment.levelName(e.getPermLevel(mPos)));
            }
        };
        return mAdapter.newList(this);
    }

    /** Lists the apps again, so that changes made on other screens show. */
    @Override
    public void onResume() {
        super.onResume();
        mRows.clear();
        for (PermEntry e : PermStore.getEntries(getActivity())) {
            if (mPos == 0 || e.getPermLevel(mPos) > 0) {
                mRows.add(e);
            }
        }
        Collections.sort(mRows, new PermEntry.LabelComparator());
        mAdapter.notifyDataSetChanged();
        if (getActivity() instanceof PermActivity) {
            ((PermActivity) getActivity()).updateTitle(getString(titleOf(mPos)) + "（" + mRows.size() + "）");
        }
    }

    static String label(PermEntry e) {
        AppInfo info = e.getAppInfo();
        return info != null ? info.getLabel() : e.getPkgName();
    }

    private static int titleOf(int pos) {
        for (int[] t : PermDetailFragment.TITLES) {
            if (t[0] == pos) {
                return t[1];
            }
        }
        return R.string.perm_all_title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PermEntry e = mRows.get(position);
        if (mPos == 0) {
            startActivity(new Intent(getActivity(), PermDetailActivity.class).putExtra("extra.uid", e.uid));
        } else {
            PermDetailFragment.chooseLevel(getActivity(), titleOf(mPos), e, mPos, mAdapter);
        }
    }
}
