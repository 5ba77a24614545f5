package com.baidu.superroot.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.config.Preferences;
import com.daldato.widgets.DXToggleButton;

/**
 * The settings of the autostart and wake-up manager, opened from its title bar: wake-up blocking
 * (off, the wake-up tab shows its off tips), the rule for stopped apps and the automatic use of
 * the cloud advice, each a switch kept in Preferences.
 */
public class ProAppSettingActivity extends BaseActivity implements View.OnClickListener {

    private Preferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_app_setting);
        mPref = new Preferences(this);
        ((TextView) findViewById(R.id.tab_top_sigle_tv)).setText(R.string.pro_app_setting_title);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        initToggle(R.id.setting_awakened, mPref.isAllowAppAwakened());
        initToggle(R.id.setting_ban_stop, mPref.isBanStopAppAwakened());
        initToggle(R.id.setting_auto_config, mPref.isAutomaticConfig());
    }

    private void initToggle(int id, boolean on) {
        DXToggleButton toggle = (DXToggleButton) findViewById(id);
        toggle.setChecked(on);
        toggle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_layout) {
            finish();
            return;
        }
        DXToggleButton toggle = (DXToggleButton) v;
        toggle.toggle();
        boolean on = toggle.isChecked();
        switch (v.getId()) {
            case R.id.setting_awakened:
                mPref.setAllowAppAwakened(on);
                break;
            case R.id.setting_ban_stop:
                // from the first change on, the autostart list applies the rule either way
                mPref.setClickBanStopAppBtn(true);
                mPref.setBanStopAppAwakened(on);
                break;
            case R.id.setting_auto_config:
                mPref.setAutomaticConfig(on);
                break;
            default:
                break;
        }
    }
}
