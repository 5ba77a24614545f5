package com.daldato.optimizer.module.accelerate;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldato.common.ui2.view.BaseFragment;
import com.daldato.optimizer.ui.R;

/**
 * The task manager's settings: whether the process list samples its rows' CPU use.
 */
public class TaskManSettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.task_man_settings, container, false);
        CheckBox cpuMonitor = (CheckBox) findViewById(R.id.taskman_cpu_monitor);
        cpuMonitor.setChecked(AccelerateConfig.isCpuMonitorEnabled(mActivity));
        cpuMonitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                        .putBoolean(AccelerateConfig.KEY_CPU_MONITOR, checked).commit();
            }
        });
        return mMainView;
    }
}
