/*
 * Schedules AlarmManager alarms that start SuperRootService with a given action, either once at a
 * wall-clock time or repeatedly. Every PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT,
 * so alarms are told apart only by their action string, and scheduling the same action again
 * replaces the earlier alarm. The daily and backup-su alarms store their next trigger time in
 * Preferences; calling them with reset set to true re-arms at that stored time instead of
 * computing a new one. Development builds use shorter intervals for the backup-su, plugin-info and
 * app-update alarms.
 */
package com.baidu.superroot.common;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import dxsu.config.BuildConfig;

public class AlarmUtil {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The product is computed in int and fits before being
     * widened to long.
     */
    public static final long DAY = 24 * 60 * 60 * 1000;

    public static final long HOUR = 60 * 60 * 1000;

    /**
     * 8 * 3,600,000 = 28,800,000 ms.
     */
    public static final long EIGHT_HOUR = 8 * HOUR;

    private static final boolean DEBUG = BuildConfig.DEBUG;
    // 5min
    static final long FIVEMIN = 60 * 5 * 1000;
    // 1周
    static final long WEEK = 60 * 60 * 24 * 7 * 1000;

    private static PendingIntent mPullConfigDataPendingIntent;

    public static boolean isSetPullConfigAlarm = false;

    public static boolean isSetCheckDetectAppRecomAlarm = false;

    public static void setUgdAlarm1Day(Context context, boolean reset) {
        try {
            Preferences preferences = new Preferences(context);
            AlarmManager localAlarmManager = (AlarmManager) context
                    .getSystemService("alarm");
            Intent localIntent = new Intent(context, SuperRootService.class);
            localIntent.setAction("com.baidu.superservice.PER_DAY_ALRM");
            PendingIntent localPendingIntent = PendingIntent.getService(context,
                    0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerAtTime;
            if (reset) {
                triggerAtTime = preferences.getNxtDTime();
            } else {
                // A fresh schedule fires 24 hours from now and records that time, so a later call
                // with reset set to true restores the same moment.
                triggerAtTime = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
                preferences.setNxtDTime(triggerAtTime);
            }

            // Cancel and set each have their own try, so a failing cancel still lets the new alarm
            // be set. The outer try catches everything else, so this method never throws to its
            // caller.
            try {
                localAlarmManager.cancel(localPendingIntent);
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
            try {
                // AlarmManager.RTC uses wall-clock time and does not wake a sleeping device. A
                // stored time that is already in the past makes the alarm fire right away.
                localAlarmManager.set(AlarmManager.RTC, triggerAtTime, localPendingIntent);
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void setCheckBakSuAlarm(Context context, boolean reset) {
        Preferences preferences = new Preferences(context);
        AlarmManager localAlarmManager = (AlarmManager) context
                .getSystemService("alarm");
        Intent localIntent = new Intent(context, SuperRootService.class);
        localIntent.setAction("com.baidu.superuser.install_bak_su");
        PendingIntent localPendingIntent = PendingIntent.getService(
                context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAtTime = 0;
        // With reset set to true, the stored next-check time is reused. Otherwise the check is set
        // 1 hour ahead in development builds or 8 hours ahead in other builds, and that time is
        // saved.
        if (reset) {
            triggerAtTime = preferences.getNextCheckSUTime();
        } else {
            if (BuildSettings.devBuild) {
                triggerAtTime = System.currentTimeMillis() + HOUR;
            } else {
                triggerAtTime = System.currentTimeMillis() + EIGHT_HOUR;
            }
            preferences.setNextCheckSUTime(triggerAtTime);
        }
        try {
            // Setting an alarm on the same PendingIntent replaces any earlier alarm for this
            // action, so no cancel is needed. Only this call is guarded; exceptions raised earlier
            // in the method reach the caller.
            localAlarmManager.set(AlarmManager.RTC, triggerAtTime, localPendingIntent);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void setAlarm(Context context, long delay, String action) {
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SuperRootService.class);
        intent.setAction(action);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The delay is relative to the current wall-clock time; for example, a delay of 300000
        // fires five minutes after the call.
        long delayTime = System.currentTimeMillis() + delay;
        try {
            manager.cancel(pIntent);
            manager.set(AlarmManager.RTC, delayTime, pIntent);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }

    }

    public static void setRepeatAlarm(Context context, long repeat,
                                      String action) {
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SuperRootService.class);
        intent.setAction(action);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long time = System.currentTimeMillis();
        try {
            manager.cancel(pIntent);
            // The first run fires immediately, because the trigger time is now, and then repeats
            // every repeat milliseconds of wall-clock time without waking the device.
            manager.setRepeating(AlarmManager.RTC, time, repeat, pIntent);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void setUpdatePluginInfoAlarm(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SuperRootService.class);
        intent.setAction("com.baidu.superroot.plugin_info_update");
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The first run is 10 minutes from now (HOUR / 6) and then every 3 hours; development
        // builds use 3 minutes and then every 5 minutes. ELAPSED_REALTIME_WAKEUP counts time since
        // boot, so wall-clock changes do not shift it, and it wakes the device.
        long time = SystemClock.elapsedRealtime() + HOUR / 6;
        long period = 3 * HOUR;
        if (BuildSettings.devBuild) {
            time = SystemClock.elapsedRealtime() + 1000l * 60 * 3;
            period = 1000l * 60 * 5;
        }

        // Cancelling first drops any earlier repeating schedule for this action before the new
        // timing is applied.
        am.cancel(pIntent);

        try {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time,
                    period, pIntent);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void setCheckAppUpdateAlarm(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, SuperRootService.class);
        intent.setAction("com.baidu.superroot.check_app_update");
        PendingIntent pi = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The first check runs 3 seconds from now. The period comes from Preferences in hours: for
        // example, a gap of 12 gives 12 * 3,600,000 = 43,200,000 ms. Development builds repeat
        // every 10 minutes instead.
        long time = SystemClock.elapsedRealtime() + 3000;
        long period = 0;
        if (BuildSettings.devBuild) {
            period = 10l * 60 * 1000;
        } else {
            Preferences preferences = new Preferences(context);
            period = preferences.getCheckAppUpdateTimeGap() * HOUR;
        }

        am.cancel(pi);
        try {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, period, pi);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }
}
