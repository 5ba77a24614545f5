/*
 * Schedules and cancels one-shot alarms that start AvpIntentService with a given action string.
 * Both public methods build the PendingIntent the same way, so cancelEvent matches an alarm set by
 * scheduleEvent for the same action.
 */
package com.baidu.security.avp.api.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.security.avp.api.service.AvpIntentService;
import com.baidu.security.avp.api.utils.AvpLogger;

public class AlarmScheduler {

    /**
     * Uses RTC, so the alarm does not wake a sleeping device and runs at its next wake-up after
     * triggerAtMillis.
     */
    public static void scheduleEvent(Context context, String action, long triggerAtMillis) {
        AvpLogger.log("avpsdk", "doScheduleEvent forward action : " + action);
        ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).set(
                AlarmManager.RTC, triggerAtMillis, buildPendingIntent(context, action));
    }

    public static void cancelEvent(Context context, String action) {
        AvpLogger.log("avpsdk", "cancelEvent action : " + action);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(context, action);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Request code 0 and the action are the only distinguishing parts, so each action maps to one
     * PendingIntent; FLAG_UPDATE_CURRENT reuses an existing one rather than creating another.
     */
    private static PendingIntent buildPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, AvpIntentService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
