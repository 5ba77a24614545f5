package com.baidu.superroot.appmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.common.DXReportUtil;
import com.daldato.common.SingleFragmentActivity;

/**
 * The system-app manager screen: the title bar over AppManagerSystemFragment.
 */
public class AppManagerSystemActivity extends SingleFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment(R.id.fragment, getDefaultFragmentTag(), AppManagerSystemFragment.class);
        ((TextView) findViewById(R.id.tab_top_sigle_tv)).setText(R.string.home_app_manager);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        DXReportUtil.upLoadEnterSystemAppManagerNumber(this);
    }

    @Override
    public void onClick(View v) {
        onBackStack();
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
        return "system_apps";
    }
}
