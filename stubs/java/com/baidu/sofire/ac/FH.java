package com.baidu.sofire.ac;

import android.content.Context;
import android.provider.Settings;
import android.util.Pair;

import com.baidu.superroot.common.MD5Util;

/**
 * Stand-in for the outside security SDK's entry class (stubs/, see README): only the members
 * the app calls. gz gives the device id the SDK would report (here made from the phone's
 * ANDROID_ID and the package); callSync reaches no plugin, since none is loaded here, and answers
 * with a failure code.
 */
public class FH {

    /** The result code of a call that no plugin answered. */
    private static final int NO_PLUGIN = -1;

    public static String gz(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.getMD5(androidId + "/" + context.getPackageName());
    }

    /** {result code, value} of method of plugin pluginId. */
    public static Pair<Integer, Object> callSync(int pluginId, String method) {
        return new Pair<Integer, Object>(NO_PLUGIN, null);
    }
}
