package com.baidu.sofire.ac;

import android.content.Context;
import android.provider.Settings;
import android.util.Pair;

import com.baidu.superroot.common.MD5Util;
import com.baidu.techain.plugin.PluginInvoker;

/**
 * Stand-in for the outside security SDK's entry class (stubs/, see README): only the members
 * the app calls. gz gives the device id the SDK would report (here made from the phone's
 * ANDROID_ID and the package); callSync hands the call to the app's own plugin call bus
 * (com.baidu.techain.plugin.PluginInvoker), whose convention it shares: status 0 and the answer,
 * or a failure status when no registered plugin answered.
 */
public class FH {

    public static String gz(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.getMD5(androidId + "/" + context.getPackageName());
    }

    /** {status, answer} of method of plugin pluginId. */
    public static Pair<Integer, Object> callSync(int pluginId, String method) {
        return PluginInvoker.invokeSync(pluginId, method, null);
    }
}
