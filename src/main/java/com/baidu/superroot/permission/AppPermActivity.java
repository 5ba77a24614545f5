/*
 * Two-tab permissions screen: one tab hosts AppPermFragment (per-app permissions) and the other
 * PermissionMainFragment (all permissions). onPrepareTabInfoData registers both tabs and picks the
 * starting one from the intent action. onCreate then sets up the title bar, repaints the tab
 * colours for the current page, and reports the page entry. onPageSelected keeps the selected tab
 * label white and the other light blue before passing the event on.
 */
package com.baidu.superroot.permission;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.setting.PermissonSettingActiity;
import com.daldato.common.ui.fragment.DxFragmentActivity;
import com.daldato.common.ui.fragment.TabInfo;
import com.daldato.common.ui.view.OnBackStackListener;
import com.daldato.superuser.perm.AppPermFragment;
import com.daldato.superuser.perm.PermEntry;

import java.util.ArrayList;

/**
 * 应用权限界面
 *
 */
public class AppPermActivity extends DxFragmentActivity implements View.OnClickListener ,OnBackStackListener{
    /**
     * These ids are both the TabInfo ids and the keys given to setTabTextColor, and they equal the
     * page positions tested in onPageSelected.
     */
    public static final int FRAGMENT_TAB_APP = 0;      //当前APP权限
    public static final int FRAGMENT_TAB_PERM = 1;     //所有权限
    
    private static final String ACTION_VIEW_PERM = "action_view_perm";
    
    private RelativeLayout mTitleBack;
    private RelativeLayout mTitleRight;
    private TextView mTitleTv;
    private ImageView mTitleIcon;
    @Override
    protected int onPrepareTabInfoData(ArrayList<TabInfo> infos) {
        infos.add(new TabInfo(FRAGMENT_TAB_APP,
                getString(R.string.app_perm_sumary, "0"),
                AppPermFragment.class));
        infos.add(new TabInfo(FRAGMENT_TAB_PERM,
                getString(R.string.priv_perm_sumary, PermEntry.PERM_BIT_POSITIONS.length),
                PermissionMainFragment.class));
        // The return value selects the first tab. Action "action_view_perm" opens the
        // all-permissions tab; any other action, including null, opens the app tab.
        return ACTION_VIEW_PERM.equals(getIntent().getAction()) ?
                FRAGMENT_TAB_PERM : FRAGMENT_TAB_APP;
    }
    
    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave both colours unchanged but are still passed to super.
        if(position == 0){
            getIndicator().setTabTextColor(FRAGMENT_TAB_PERM, Color.parseColor("#bfc8e9"));
            getIndicator().setTabTextColor(FRAGMENT_TAB_APP, Color.parseColor("#ffffff")); 
        }else if(position == 1){
            getIndicator().setTabTextColor(FRAGMENT_TAB_PERM, Color.parseColor("#ffffff"));
            getIndicator().setTabTextColor(FRAGMENT_TAB_APP, Color.parseColor("#bfc8e9")); 
        }
        super.onPageSelected(position);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHeader runs after super.onCreate because it looks up views, including the pager,
        // that must already exist.
        super.onCreate(savedInstanceState);
        initHeader();
        // Reports a page entry each time the activity is created.
        DXReportUtil.uploadEnterPrivPageNumber(this);
    }
    
    private void initHeader(){
        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleRight = (RelativeLayout) findViewById(R.id.title_right_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        mTitleIcon = (ImageView) findViewById(R.id.title_right);
        mTitleBack.setOnClickListener(this);
        mTitleTv.setText(getResources().getString(R.string.tab_title_perm));
        mTitleIcon.setVisibility(View.VISIBLE);
        // The icon is only decoration; the click is handled on the surrounding right layout.
        mTitleIcon.setBackgroundResource(R.drawable.ic_awakeup_settings);
        mTitleRight.setOnClickListener(this);
        // highlight the tab shown first (the all-permissions one for action_view_perm);
        // onPageSelected repaints them on each page change.
        onPageSelected(((ViewPager) findViewById(R.id.pager)).getCurrentItem());
    }

    @Override
    public void onBackStack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        case R.id.title_right_layout://设置
            startActivity(new Intent(AppPermActivity.this, PermissonSettingActiity.class));
            break;
        }
    }

}
