package com.daldato.library.dxbase;

import android.util.Log;

/**
 * Log of the downloader; callers guard their calls with DebugConfig.DEBUG.
 */
public class LogHelper {

    private static final String TAG = "Download";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
