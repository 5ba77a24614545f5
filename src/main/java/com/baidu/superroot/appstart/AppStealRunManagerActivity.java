/*
 * Hosts two tabs backed by AppLaunchManagerFragment and AppAwakenedManagerFragment on top of the
 * tab framework of DxFragmentActivity. onPrepareTabInfoData registers both tabs and uses the
 * intent action to pick which one opens first. onPageSelected recolors the tab titles on every
 * page change. initHeader wires the title bar's back and settings buttons once the base onCreate
 * has run.
 */
package com.baidu.superroot.appstart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.setting.ProAppSettingActivity;
import com.daldato.common.ui.fragment.DxFragmentActivity;
import com.daldato.common.ui.fragment.TabInfo;
import com.daldato.common.ui.view.OnBackStackListener;

import java.util.ArrayList;

public class AppStealRunManagerActivity extends DxFragmentActivity implements View.OnClickListener, OnBackStackListener {

    /**
     * Intent action that makes FRAGMENT_TAB_AWAKENED the tab shown first; any other action, or
     * none, opens FRAGMENT_TAB_LAUNCH.
     */
    private static final String ACTION_VIEW_AWAKENED = "action_view_awakened";
    /**
     * These values serve both as TabInfo ids and as pager positions in onPageSelected, so they
     * must match the order in which the tabs are added below.
     */
    public static final int FRAGMENT_TAB_LAUNCH = 0;
    public static final int FRAGMENT_TAB_AWAKENED = 1;
    private RelativeLayout mTitleBack;
    private RelativeLayout mTitleRight;
    private TextView mTitleTv;
    private ImageView mTitleIcon;

    @Override
    protected int onPrepareTabInfoData(ArrayList<TabInfo> infos) {
        infos.add(new TabInfo(FRAGMENT_TAB_LAUNCH, getString(R.string.app_start_auto_launch_title, ""),
                AppLaunchManagerFragment.class));
        infos.add(new TabInfo(FRAGMENT_TAB_AWAKENED, getString(R.string.app_start_awakend_title, ""),
                AppAwakenedManagerFragment.class));
        int checked = FRAGMENT_TAB_LAUNCH;
        if (ACTION_VIEW_AWAKENED.equals(getIntent().getAction())) {
            checked = FRAGMENT_TAB_AWAKENED;
        }
        // The returned index is the initially selected tab: 1 when launched with
        // ACTION_VIEW_AWAKENED, otherwise 0.
        return checked;
    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab's title turns white and the other one gets #bfc8e9. Any position other
        // than 0 or 1 leaves both colors unchanged before the base class is notified.
        if (position == FRAGMENT_TAB_LAUNCH) {
            getIndicator().setTabTextColor(FRAGMENT_TAB_AWAKENED, Color.parseColor("#bfc8e9"));
            getIndicator().setTabTextColor(FRAGMENT_TAB_LAUNCH, Color.WHITE);
        } else if (position == FRAGMENT_TAB_AWAKENED) {
            getIndicator().setTabTextColor(FRAGMENT_TAB_AWAKENED, Color.WHITE);
            getIndicator().setTabTextColor(FRAGMENT_TAB_LAUNCH, Color.parseColor("#bfc8e9"));
        }
        super.onPageSelected(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity never calls setContentView itself, so the view lookups in initHeader
        // depend on the layout being in place after the base onCreate.
        initHeader();
    }

    private void initHeader() {
        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleRight = (RelativeLayout) findViewById(R.id.title_right_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        mTitleIcon = (ImageView) findViewById(R.id.title_right);
        mTitleBack.setOnClickListener(this);
        mTitleTv.setText(getResources().getString(R.string.app_steal_run_title));
        mTitleIcon.setVisibility(View.VISIBLE);
        mTitleIcon.setBackgroundResource(R.drawable.ic_awakeup_settings);
        mTitleRight.setOnClickListener(this);

        // highlight the tab shown first (the awakened one for ACTION_VIEW_AWAKENED)
        onPageSelected(((ViewPager) findViewById(R.id.pager)).getCurrentItem());
    }

    @Override
    public void onBackStack() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes this screen. The settings icon opens ProAppSettingActivity on top
        // of it and keeps this activity underneath.
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.title_right_layout:
                startActivity(new Intent(AppStealRunManagerActivity.this,
                        ProAppSettingActivity.class));
                break;

            default:
                break;
        }
    }

}
