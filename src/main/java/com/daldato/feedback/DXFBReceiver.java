/*
 * Handles two broadcast actions for the feedback feature: the first-launch action schedules a
 * check-update alarm five minutes ahead and records that time, and the check-update action asks
 * DXFBManager to run its update check.
 */
package com.daldato.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.feedback.util.DXFBConstants;
import com.daldato.feedback.util.LongPreferences;
import com.daldato.library.dxbase.DXBaseConfig;
import com.daldato.library.dxbase.DXBaseLog;

public class DXFBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DXBaseConfig.DEBUG) {
            DXBaseLog.log(" Receiver get action " + action);
        }
        if (DXFBConstants.ACTION_FIRST_LANUCH.equals(action)) {
            // The default of -1 means no time was recorded yet; once a trigger time is stored,
            // later first-launch broadcasts schedule nothing. 300000 ms is five minutes.
            long time = LongPreferences.get(context, "first_launch", -1L);
            if (time < 0L) {
                //set alarm
                long triggerTime = System.currentTimeMillis() + 300000L;
                DXFBManager.getInstance(context)
                        .setCheckUpdateAlarm(triggerTime, DXFBConstants
                                .ACTION_CHECK_UPDATE);
                LongPreferences.set(context, "first_launch", triggerTime);
            }
        }
        if (DXFBConstants.ACTION_CHECK_UPDATE.equals(action)) {
            //checkUpdate
            DXFBManager.getInstance(context).checkUpdate(context);
        }
    }
}
