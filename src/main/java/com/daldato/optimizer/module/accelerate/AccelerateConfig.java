package com.daldato.optimizer.module.accelerate;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The task manager's settings (its settings page writes them).
 */
public class AccelerateConfig {

    static final String KEY_CPU_MONITOR = "taskman_cpu_monitor";

    /** Whether the process list samples the CPU use of its rows; off unless set. */
    public static boolean isCpuMonitorEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_CPU_MONITOR, false);
    }
}
