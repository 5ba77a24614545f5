package dxsu.am;

import android.util.Log;

/**
 * Log by weight, under the short names the foreground-app tracker uses: a debug, c warning,
 * d error.
 */
public class b {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
