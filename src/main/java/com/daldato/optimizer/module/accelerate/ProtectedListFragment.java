package com.daldato.optimizer.module.accelerate;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.common.ui2.view.BaseFragment;
import com.daldato.optimizer.engine.processmgr.ProcessManager;
import com.daldato.optimizer.ui.R;

import java.util.List;

/**
 * The task manager's protected apps (the whitelist): apps the acceleration leaves unchecked. A
 * row's button takes the app off the list.
 */
public class ProtectedListFragment extends BaseFragment {

    private ListView mList;

    private View mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.taskman_protected_list, container, false);
        mList = (ListView) findViewById(R.id.protected_list);
        mEmpty = findViewById(R.id.protected_empty);
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onShow() {
        refresh();
    }

    private void refresh() {
        final ProcessManager manager = ProcessManager.getInstance(mActivity);
        List<String> pkgs = manager.getProtectedPackages();
        mEmpty.setVisibility(pkgs.isEmpty() ? View.VISIBLE : View.GONE);
        final PackageManager pm = mActivity.getPackageManager();
        mList.setAdapter(new ArrayAdapter<String>(mActivity, 0, pkgs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(mActivity).inflate(R.layout.taskman_protected_list_item, parent, false);
                final String pkg = getItem(position);
                TextView name = (TextView) row.findViewById(R.id.protected_name);
                ImageView icon = (ImageView) row.findViewById(R.id.protected_icon);
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    name.setText(info.loadLabel(pm));
                    icon.setImageDrawable(info.loadIcon(pm));
                } catch (PackageManager.NameNotFoundException e) {
                    name.setText(pkg);
                    icon.setImageDrawable(null);
                }
                row.findViewById(R.id.protected_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manager.updateProcessProtectType(pkg, -1);
                        refresh();
                    }
                });
                return row;
            }
        });
    }
}
