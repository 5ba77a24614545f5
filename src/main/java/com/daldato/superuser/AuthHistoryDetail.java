package com.daldato.superuser;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.common.CommonMethods;
import com.daldato.superuser.appmanager.AppInfo;

import dxsu.bwlist.UidEntry;
import dxsu.history.AuthHistoryStore;
import dxsu.history.AuthRecord;

import java.util.ArrayList;

/**
 * The root requests of one app (extra "uid"), newest first, each with its time and whether it was
 * allowed.
 */
public class AuthHistoryDetail extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_history_detail);
        int uid = getIntent().getIntExtra("uid", -1);
        final AppInfo app = new UidEntry(uid).getAppInfo();
        TextView title = (TextView) findViewById(R.id.tab_top_sigle_tv);
        findViewById(R.id.title_back_layout).setOnClickListener(this);

        ListView list = (ListView) findViewById(R.id.list);
        ArrayList<AuthRecord> records = AuthHistoryStore.getHistories(this, uid);
        String name = app != null ? app.getLabel() : (records.isEmpty() ? "" : records.get(0).appName);
        title.setText(getString(R.string.history_title, name));
        list.setAdapter(new ArrayAdapter<AuthRecord>(this, R.layout.child_row, R.id.apk_name, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                AuthRecord r = getItem(position);
                ((TextView) row.findViewById(R.id.hour)).setText(CommonMethods.getFormatData(r.time, "yyyy-MM-dd HH:mm"));
                ((TextView) row.findViewById(R.id.apk_name)).setText(r.appName);
                if (app != null) {
                    ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(app.getIcon());
                }
                TextView result = (TextView) row.findViewById(R.id.auth_recomd);
                result.setText(r.allowed ? R.string.allow : R.string.deny);
                result.setBackgroundResource(r.allowed ? R.color.access_bg : R.color.warning_bg);
                return row;
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
