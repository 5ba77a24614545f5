/*
 * Wraps Android's usage-access APIs. Two methods read the app-op mode for GET_USAGE_STATS for the
 * calling uid and package. One queries daily usage buckets over a trailing window that ends now.
 * The last two check for and launch the system usage-access settings screen, and the launch calls
 * the check first. Every method is static, and the only state is the debug flag read once at class
 * load.
 */
package com.baidu.superroot.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.IntentUtils;
import com.daldato.optimizer.utils2.DebugConfig;

import java.util.List;

/**
 * 获取应用使用信息帮助类
 */
public class UsageStatsUtils {
    private static final String TAG = "UsageStatsUtils";
    /**
     * Copied from DebugConfig when the class loads; it only gates the debug logging below.
     */
    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * 判断是否开启了获取应用使用信息权限
     * @param context 上下文
     * @return 是否已开启
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static boolean isOpenedUsageStatsPermission(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing, and only MODE_ALLOWED counts as
        // granted, so any other mode, MODE_DEFAULT included, yields false.
        int mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (DEBUG) {
            ExceptionLogger.debug(TAG, "UsageStats isOpenedUsageStatsPermission mode: " + mode);
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }


    /**
     * 获取应用使用信息权限的状态码
     * @param context 上下文
     * @return checkOpNoThrow 返回的模式值
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static int getUsageStatsPermissionStateCode(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Returns the raw mode so callers can tell modes apart, such as MODE_DEFAULT and
        // MODE_IGNORED, which isOpenedUsageStatsPermission collapses into false.
        return appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
    }

    /**
     * 获取UsageStats
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<UsageStats> getIntervalTimeUsageStatsList(Context context, long intervalTime) {
        // Returns null for an old SDK, a null context or a missing service, so callers must
        // null-check the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        if (context == null) {
            return null;
        }
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (mUsageStatsManager == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        // The window runs from now minus intervalTime to now, in milliseconds; for example, an
        // intervalTime of 86400000 asks for the last 24 hours in daily buckets.
        List<UsageStats> mUsageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                time - intervalTime, time);
        if (DEBUG) {
            // A null list from the query is logged as size 0 and still returned as null.
            ExceptionLogger.debug(TAG, "UsageStats size : " + (mUsageStats != null ? mUsageStats.size() : 0));
        }
        return mUsageStats;
    }

    /**
     * 判断系统是否存在有效开启"允许获取应用使用信息"
     *
     * @return 是否存在有效开启"允许获取应用使用信息"
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static boolean isUsageStatsPermissionPageAvailable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // This literal is the same action as Settings.ACTION_USAGE_ACCESS_SETTINGS used in
        // openUsageStatsPermissionPage, so the check and the launch resolve the same intent.
        final Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        return IntentUtils.isActivityAvailable(context, intent);
    }

    /**
     * @param context 上下文
     * 打开允许获取应用使用信息页面
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void openUsageStatsPermissionPage(Context context) {

        // startActivity runs only when some activity resolves the intent; otherwise the call does
        // nothing.
        if (isUsageStatsPermissionPageAvailable(context)) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            context.startActivity(intent);
        }
    }
}
