package dxsu.host;

import android.util.Log;

/**
 * The host app's log.
 */
public class HostLog {

    public static void log(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
