/*
 * Standalone screen hosting PermissionMainFragment under the tag "permission_main". onCreate first
 * sets up the title bar, then loads the fragment and marks it single, and finally reports the page
 * entry. updateTitle rewrites the title with a count, and the right-hand icon opens the permission
 * settings screen.
 */
package com.baidu.superroot.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.setting.PermissonSettingActiity;
import com.daldato.common.SingleFragmentActivity;
import com.daldato.common.ui.fragment.DxFragment;

/**
 * The permission list main activity.
 */
public class PermissionMainActivity extends SingleFragmentActivity implements
        View.OnClickListener {

    /**
     * The same tag serves as the default fragment tag and as the loadFragment tag, so both refer
     * to one fragment.
     */
    private static final String PermissionMainTag = "permission_main";
    private RelativeLayout mTitleBack;
    private RelativeLayout mTitleRight;
    private TextView mTitleTv;
    private ImageView mTitleIcon;
    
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
        return PermissionMainTag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is set up before the fragment loads, so mTitleTv exists for a later
        // updateTitle call.
        initHeader();
        doLoadAllListFragement();
        DXReportUtil.uploadEnterPrivPageNumber(this);
    }

    private void doLoadAllListFragement() {
        DxFragment lf = (DxFragment) loadFragment(R.id.fragment, PermissionMainTag,
                PermissionMainFragment.class);
        // setSingleFragement is called on each creation, after loadFragment returns the fragment.
        // AppPermActivity hosts the same fragment class as one of its tabs.
        lf.setSingleFragement();
    }
    
    private void initHeader(){
        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        // The initial title fills permission_title with an empty argument. updateTitle later
        // replaces it using the same string resource with the count.
        mTitleTv.setText(getString(R.string.permission_title, ""));
        mTitleBack.setOnClickListener(this);
        mTitleIcon = (ImageView) findViewById(R.id.title_right);
        mTitleRight = (RelativeLayout) findViewById(R.id.title_right_layout);
        mTitleIcon.setVisibility(View.VISIBLE);
        mTitleIcon.setBackgroundResource(R.drawable.ic_awakeup_settings);
        mTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        case R.id.title_right_layout://设置
            startActivity(new Intent(PermissionMainActivity.this, PermissonSettingActiity.class));
            break;
        }
    }
    
    public void updateTitle(int num) {
        // The count goes in full-width parentheses, e.g. 5 becomes "（5）", and is formatted into
        // permission_title.
        mTitleTv.setText(getString(R.string.permission_title, "（" + num + "）"));
    }
}
