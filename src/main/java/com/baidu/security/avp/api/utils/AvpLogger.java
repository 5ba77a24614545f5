package com.baidu.security.avp.api.utils;

import android.util.Log;

import com.baidu.security.avp.api.config.AvpFeatureConfig;

/**
 * The scan engine's debug log: written only when the config turns debug on.
 */
public class AvpLogger {

    public static void log(String tag, String msg) {
        if (AvpFeatureConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
