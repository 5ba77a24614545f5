package com.daldato.optimizer.utils2;

import android.util.Log;

/**
 * Log by level: a verbose, b debug, c info.
 */
public class q {

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
