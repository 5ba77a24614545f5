package com.baidu.superroot.common;

import android.util.Log;

/**
 * The app's log. Callers guard their calls with their own DEBUG flag.
 */
public class RootLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d("RootLog", msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
