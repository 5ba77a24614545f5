package com.daldato.optimizer.utils;

import android.util.Log;

/**
 * Logs caught exceptions and trace messages.
 */
public class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
