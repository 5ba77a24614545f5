package com.baidu.superroot.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.R;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.UidEntryStore;
import com.daldato.widgets.DXToggleButton;

/**
 * The settings of the permission screens, opened from their title bar: whether a denied
 * permission request shows a toast (PrefsStore) and whether permission requests are logged
 * (UidEntryStore), each a switch that the request popup reads.
 */
public class PermissonSettingActiity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perm_setting);
        ((TextView) findViewById(R.id.tab_top_sigle_tv)).setText(R.string.perm_setting_title);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        initToggle(R.id.setting_perm_toast, PrefsStore.isPermToast(this));
        initToggle(R.id.setting_perm_log, UidEntryStore.isLogEnabled(this));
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
        if (v.getId() == R.id.setting_perm_toast) {
            PrefsStore.setPermToast(this, toggle.isChecked());
        } else {
            UidEntryStore.setLogEnabled(this, toggle.isChecked());
        }
    }
}
