package com.baidu.superroot.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * The package and activity class on top of the screen, as far as this app may see them (from
 * Android 5 on, only its own tasks); both null when none is known.
 */
public class ActivityUtils {

    @SuppressWarnings("deprecation")
    public static Pair<String, String> getTopApplicationAndActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                ComponentName top = tasks.get(0).topActivity;
                return new Pair<String, String>(top.getPackageName(), top.getClassName());
            }
        } catch (Exception e) {
            // not allowed to see the tasks
        }
        return new Pair<String, String>(null, null);
    }
}
