/*
 * Shows one permission category in a single PermFragment, chosen by the "perm.pos" intent extra.
 * onCreate reads the position and, when one is given, doLoadListFragment looks it up in FRAG_DATAS
 * for its title, falling back to position 0 when it is unknown. The fragment is loaded under the
 * tag "Perm_" plus the position and receives that position as an argument. The title bar is wired
 * up only in that load step.
 */
package com.baidu.superroot.permission;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.daldato.common.SingleFragmentActivity;
import com.daldato.superuser.perm.PermFragment;

/**
 * 权限详情主界面
 *
 */
public class PermActivity extends SingleFragmentActivity implements View.OnClickListener {

    private RelativeLayout mTitleBack;
    private TextView mTitleTv;    
    /**
     * -1 means the extra was absent, in which case nothing is loaded and no title is set.
     */
    private int mPermPos = -1;
    
    public static final String PERMPOS = "perm.pos";
    /**
     * The fragment tag is this prefix plus the position, e.g. position 8 gives "Perm_8".
     */
    private static final String FRAG_PRIFIX = "Perm_";
    
    // 权限位置与标题资源的对应关系
    private static final int[][] FRAG_DATAS = new int[][] {
        {0, R.string.perm_all_title},
        {2, R.string.perm_phonecall_title},
        {4, R.string.perm_sendsms_title},
        {6, R.string.perm_deviceid_title},
        {16, R.string.perm_mobile_title},
        {8, R.string.perm_contact_title},
        {10, R.string.perm_calllog_title},
        {12, R.string.perm_smslog_title},
        {14, R.string.perm_location_title},
        {18, R.string.perm_bluetooth_title},
        {20, R.string.perm_network_title},
        {22, R.string.perm_wifi_title},
        {24, R.string.perm_app_title},
        {26, R.string.perm_communication_status_title},
        {28, R.string.perm_communication_listen_title},
        {34, R.string.perm_audio_title},
        {32, R.string.perm_camera_title},
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mPermPos = getIntent().getIntExtra(PERMPOS, -1);
        if (mPermPos != -1) {
            doLoadListFragment(mPermPos);
        }
    }
    
    @Override
    public void onBackStack() {
        finish();
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.fragment_activity_superroot;
    }

    @Override
    protected String getDefaultFragmentTag() {
        // Matches the tag used by the fallback to position 0.
        return this.FRAG_PRIFIX + "0";
    }

    private void doLoadListFragment(int pos) {
        String fragTag = null;
        int titleId = 0;
        // Table positions are distinct, so at most one row matches. Position 8 gives tag "Perm_8"
        // and perm_contact_title.
        for(int[] data : FRAG_DATAS) {
            if (data[0] == pos) {
                fragTag = FRAG_PRIFIX + pos;
                titleId = data[1];
            }
        }
        // An unlisted position, e.g. 5, is shown as position 0 with the all-permissions title.
        if (fragTag == null) {
            fragTag = FRAG_PRIFIX + 0;
            pos = 0;
            titleId = R.string.perm_all_title;
        }
        Fragment pf = loadFragment(R.id.fragment, fragTag, PermFragment.class);
        // Arguments are attached only to a fragment that is not yet added. An already added
        // fragment keeps the arguments it was given.
        if (!pf.isAdded()) {
            Bundle args = new Bundle();
            args.putInt(PERMPOS, pos);
            pf.setArguments(args);
        }
        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        mTitleTv.setText(titleId);
        mTitleBack.setOnClickListener(this);
    }

    /**
     * Requires that doLoadListFragment has already run, since only it assigns mTitleTv.
     */
    public void updateTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        }
    }
}
