package com.baidu.report;

import android.util.Log;

/** The report SDK's log of failed reports. */
public class ReportLog {

    public static void write(String text) {
        Log.w("ReportLog", text);
    }
}
