package com.daldato.superuser.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.superroot.SuApplication;
import com.baidu.superroot.common.CommonMethods;

import dxsu.report.ReportSender;

/**
 * Counts the days the app is used: the first use of each day is reported (dx_service /
 * daily_active).
 */
public class DailyActiveTracker {

    public static void recordUsage() {
        Context context = SuApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("daily_active", Context.MODE_PRIVATE);
        String today = CommonMethods.getFormatData(System.currentTimeMillis(), "yyyyMMdd");
        if (!today.equals(prefs.getString("day", null))) {
            prefs.edit().putString("day", today).commit();
            ReportSender.getInstance(context).countAsync("dx_service", "daily_active", 1);
        }
    }
}
