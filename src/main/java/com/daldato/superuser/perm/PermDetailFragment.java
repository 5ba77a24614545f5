package com.daldato.superuser.perm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.daldato.superuser.R;

import java.util.ArrayList;

/**
 * The permissions one app (argument "extra.uid") holds, each with its level (allow, prompt or
 * deny); tapping one offers the three and keeps the choice in the permission store.
 */
public class PermDetailFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** Permission slots, in PermEntry.PERM_BIT_POSITIONS order, with their titles. */
    public static final int[][] TITLES = {
            {2, R.string.perm_phonecall_title}, {4, R.string.perm_sendsms_title},
            {6, R.string.perm_deviceid_title}, {16, R.string.perm_mobile_title},
            {8, R.string.perm_contact_title}, {10, R.string.perm_calllog_title},
            {12, R.string.perm_smslog_title}, {14, R.string.perm_location_title},
            {18, R.string.perm_bluetooth_title}, {20, R.string.perm_network_title},
            {22, R.string.perm_wifi_title}, {24, R.string.perm_app_title},
            {26, R.string.perm_communication_status_title}, {28, R.string.perm_communication_listen_title},
            {34, R.string.perm_audio_title}, {32, R.string.perm_camera_title}
    };
    /** The levels offered, and their names. */
    private static final int[] LEVELS = {3, 1, 2};
    private static final int[] LEVEL_NAMES = {R.string.auth_confirm, R.string.auth_prompt, R.string.auth_reject};

    private PermEntry mEntry;
    private final ArrayList<int[]> mRows = new ArrayList<int[]>();
    private TwoLineAdapter<int[]> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEntry = PermStore.getEntry(getActivity(), getArguments().getInt("extra.uid"));
        mRows.clear();
        for (int[] t : TITLES) {
            if (mEntry != null && mEntry.getPermLevel(t[0]) > 0) {
                mRows.add(t);
            }
        }
        mAdapter = new TwoLineAdapter<int[]>(getActivity(), mRows) {
            @Override
            protected CharSequence getTitle(int[] t) {
                return getString(t[1]);
            }

            @Override
            protected CharSequence getSummary(int[] t) {
                return getString(levelName(mEntry.getPermLevel(t[0])));
            }
        };
        return mAdapter.newList(this);
    }

    static int levelName(int level) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                return LEVEL_NAMES[i];
            }
        }
        return R.string.auth_prompt;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chooseLevel(getActivity(), mRows.get(position)[1], mEntry, mRows.get(position)[0], mAdapter);
    }

    /**
     * Offers allow, prompt and deny for the entry's slot; a new choice is kept in the permission
     * store and the list shows it.
     */
    static void chooseLevel(final Context context, int title, final PermEntry entry, final int slot,
            final BaseAdapter adapter) {
        String[] names = new String[LEVELS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = context.getString(LEVEL_NAMES[i]);
        }
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (entry.setPermLevel(slot, LEVELS[which])) {
                            PermStore.savePermEntry(context, entry, true, false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }
}
