/*
 * Shows a PermFragment for one permission group, chosen by the "perm.pos" intent extra, under a
 * title bar naming that group. A static table maps each group position to its title string.
 * showPermission looks the position up in that table and falls back to position 0 with the
 * all-permissions title when the position is unknown. It then passes the resolved position to the
 * fragment under the same "perm.pos" key.
 */
package com.daldato.superuser.perm;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.daldato.superuser.R;
import com.daldato.superuser.resid.FragmentIds;
import com.daldato.superuser.resid.LayoutIds;
import com.daldato.superuser.resid.ResourceIds;

import dxsu.util.TitleBarHelper;
import dxsu.resources.ResourceHolder;
import dxsu.ui.BaseActivity;

public class PermActivity extends BaseActivity {
    // Pairs of permission group position and title string
    private static final int[][] PERM_GROUPS;
    private int permPosition = -1;

    static {
        // Nine groups with even positions, listed out of numeric order (16 comes fifth), so
        // lookups must match on the stored position rather than on the array index.
        int[][] groups = new int[9][];
        int[] group = new int[2];
        group[0] = 0;
        ResourceIds resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_all_title;
        groups[0] = group;
        group = new int[2];
        group[0] = 2;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_phonecall_title;
        groups[1] = group;
        group = new int[2];
        group[0] = 4;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_sendsms_title;
        groups[2] = group;
        group = new int[2];
        group[0] = 6;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_deviceid_title;
        groups[3] = group;
        group = new int[2];
        group[0] = 16;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_mobile_title;
        groups[4] = group;
        group = new int[2];
        group[0] = 8;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_contact_title;
        groups[5] = group;
        group = new int[2];
        group[0] = 10;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_calllog_title;
        groups[6] = group;
        group = new int[2];
        group[0] = 12;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_smslog_title;
        groups[7] = group;
        group = new int[2];
        group[0] = 14;
        resourceIds = ResourceHolder.resourceIds;
        group[1] = R.string.perm_location_title;
        groups[8] = group;
        PERM_GROUPS = groups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permPosition = getIntent().getIntExtra("perm.pos", -1);
        // With no extra, onCreate shows no fragment itself.
        if (this.permPosition != -1) {
            showPermission(this.permPosition);
        }
    }

    @Override
    public void onBackClicked() {
        // Back closes the whole activity rather than stepping back through fragments.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        LayoutIds layoutIds = ResourceHolder.layoutIds;
        return R.layout.fragment_activity;
    }

    @Override
    protected String getDefaultTag() {
        // Matches the tag showPermission builds for position 0.
        return "Perm_0";
    }

    private void showPermission(int permGroup) {
        String tag = null;
        int i = 0;
        int titleId = 0;
        // The loop does not break, but positions in the table are distinct, so at most one group
        // matches.
        for (int[] group : PERM_GROUPS) {
            if (group[0] == permGroup) {
                tag = "Perm_" + permGroup;
                titleId = group[1];
            }
        }
        // Example: position 3 is not in the table, so the tag becomes "Perm_0", the title is
        // perm_all_title and i stays 0. Position 6 gives "Perm_6" with the device-id title and i =
        // 6.
        if (tag == null) {
            tag = "Perm_" + 0;
            ResourceIds resourceIds = ResourceHolder.resourceIds;
            titleId = R.string.perm_all_title;
        } else {
            i = permGroup;
        }
        FragmentIds fragmentIds = ResourceHolder.fragmentIds;
        // The tag includes the position, so each group has its own fragment tag.
        Fragment fragment = showFragment(R.id.fragment, tag, PermFragment.class);
        if (!fragment.e()) {
            Bundle args = new Bundle();
            // Carries the resolved position, so an unknown requested position reaches the fragment
            // as 0.
            args.putInt("perm.pos", i);
            fragment.b(args);
        }
        fragmentIds = ResourceHolder.fragmentIds;
        // The title bar is set after the fragment, using the title id chosen by the lookup or the
        // fallback.
        TitleBarHelper.setup(this, R.id.titlebar, titleId, this);
    }
}
