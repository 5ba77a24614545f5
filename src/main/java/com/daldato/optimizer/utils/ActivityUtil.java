package com.daldato.optimizer.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The activity manager and its running processes, null where it fails.
 */
public class ActivityUtil {

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager am) {
        if (am == null) {
            return null;
        }
        try {
            return am.getRunningAppProcesses();
        } catch (Exception e) {
            return null;
        }
    }
}
