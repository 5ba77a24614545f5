package com.daldato.superuser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.baidu.superroot.common.CommonMethods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Superuser part's own settings (file "superuser_prefs") and the app's version.
 */
public class PrefsStore {

    private static final String NAME = "superuser_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The user accepted the disclaimer: kept with the time it was accepted. */
    public static void acceptDisclaimer(Context context) {
        prefs(context).edit().putLong("disclaimer_accepted", System.currentTimeMillis()).commit();
    }

    /** The guide was seen in this version of the app. */
    public static void saveWizardVersion(Context context) {
        prefs(context).edit().putInt("wizard_version", getAppVersionCode(context, 0)).commit();
    }

    /** The version of the app whose guide was last seen; 0 before the first. */
    public static int getWizardVersion(Context context) {
        return prefs(context).getInt("wizard_version", 0);
    }

    public static String getAppVersionName(Context context, String defValue) {
        PackageInfo info = packageInfo(context);
        return info == null ? defValue : info.versionName;
    }

    public static int getAppVersionCode(Context context, int defValue) {
        PackageInfo info = packageInfo(context);
        return info == null ? defValue : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        return CommonMethods.getPackageInfo(context, context.getPackageName());
    }

    /** Whether a denied permission request shows a toast (on unless turned off). */
    public static boolean isPermToast(Context context) {
        return prefs(context).getBoolean("perm_toast", true);
    }

    public static void setPermToast(Context context, boolean on) {
        prefs(context).edit().putBoolean("perm_toast", on).commit();
    }

    public static long getLastAppInstalledTime(Context context) {
        return prefs(context).getLong("last_app_installed_time", 0L);
    }

    public static void setLastAppInstalledTime(Context context, long time) {
        prefs(context).edit().putLong("last_app_installed_time", time).commit();
    }

    public static long getBroadcastReportTime(Context context, long defValue) {
        return prefs(context).getLong("broadcast_report_time", defValue);
    }

    public static void setBroadcastReportTime(Context context, long time) {
        prefs(context).edit().putLong("broadcast_report_time", time).commit();
    }

    /** A network job (an action of UdcService) failed: it is kept to be retried. */
    public static void markFailed(Context context, String action) {
        setUnfinished(context, action, true);
    }

    public static void markDone(Context context, String action) {
        setUnfinished(context, action, false);
    }

    /** The network jobs kept to be retried. */
    public static List<String> getUnfinished(Context context) {
        return new ArrayList<String>(prefs(context).getStringSet("unfinished_jobs", new HashSet<String>()));
    }

    private static void setUnfinished(Context context, String action, boolean unfinished) {
        Set<String> jobs = new HashSet<String>(getUnfinished(context));
        if (unfinished) {
            jobs.add(action);
        } else {
            jobs.remove(action);
        }
        prefs(context).edit().putStringSet("unfinished_jobs", jobs).commit();
    }
}
