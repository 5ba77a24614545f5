package com.daldato.optimizer.utils2;

import android.content.Context;

import com.daldato.optimizer.wrapper.StatsHelper;

/**
 * Counts of the anti-spam app: opened from the app, and installed from it.
 */
public class ReportHelper {

    public static void reportLaunch(Context context) {
        StatsHelper.getInstance(context).recordNumber("c_ws", "key_op_ws", 1);
    }

    public static void reportInstall(Context context) {
        StatsHelper.getInstance(context).recordNumber("c_ws", "key_ws_in_sc", 1);
    }
}
