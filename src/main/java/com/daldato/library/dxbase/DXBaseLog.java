package com.daldato.library.dxbase;

import android.util.Log;

/**
 * Log of the base library; callers guard their calls with DXBaseConfig.DEBUG.
 */
public class DXBaseLog {

    private static final String TAG = "DXBase";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
