package com.daldato.superuser.appmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the system-app scan has found so far: whether preinstalled apps were looked for and found.
 */
public class ScanStateStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appmanager_scan", Context.MODE_PRIVATE);
    }

    public static boolean isPreAppsChecked(Context context) {
        return prefs(context).getBoolean("pre_apps_checked", false);
    }

    public static void setPreAppsChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean("pre_apps_checked", checked).commit();
    }

    public static void setPreAppsFound(Context context, boolean found) {
        prefs(context).edit().putBoolean("pre_apps_found", found).commit();
    }
}
