package com.daldato.library.dxbase;

import android.util.Log;

/**
 * Log of the download and post tasks; callers guard their calls with DebugConfig.DEBUG.
 */
public class LogUtils {

    private static final String TAG = "DownloadTask";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
