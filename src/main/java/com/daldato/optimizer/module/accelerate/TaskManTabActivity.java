package com.daldato.optimizer.module.accelerate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.common.ui.fragment.DxFragmentActivity;
import com.daldato.common.ui.fragment.TabInfo;
import com.daldato.common.ui.view.OnBackStackListener;
import com.daldato.optimizer.ui.R;
import com.daldato.optimizer.wrapper.IntentHelper;

import java.util.ArrayList;

/**
 * The task manager: tabs for the running processes (ProcessListFragment), the protected apps and
 * the settings. The extra fragment_name ("ProtectedList", "SettingsFragment") picks the tab shown
 * first, setting_fragment_title the settings tab's title.
 */
public class TaskManTabActivity extends DxFragmentActivity implements OnBackStackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tab_top_sigle_tv)).setText(R.string.main_avtivity_phone_acc);
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStack();
            }
        });
    }

    @Override
    protected int onPrepareTabInfoData(ArrayList<TabInfo> tabs) {
        int settingsTitle = IntentHelper.getIntExtraSafe(getIntent(), "setting_fragment_title", R.string.common_settings);
        tabs.add(new TabInfo(0, getString(R.string.taskman_tab_processes), ProcessListFragment.class));
        tabs.add(new TabInfo(1, getString(R.string.tk_pref_protected_list), ProtectedListFragment.class));
        tabs.add(new TabInfo(2, getString(settingsTitle), TaskManSettingsFragment.class));
        String name = IntentHelper.getStringExtraSafe(getIntent(), "fragment_name");
        if ("ProtectedList".equals(name)) {
            return 1;
        }
        return "SettingsFragment".equals(name) ? 2 : 0;
    }

    @Override
    public void onBackStack() {
        finish();
    }
}
