package com.baidu.techain.x24;

import android.content.Context;

/**
 * The x24 plugin's engine, as far as its model files use it: the context and app key it runs
 * with, which AppInfo writes into every parcel. The plugin sets them when it starts.
 */
public class EngineImpl {
    public static Context mContext;
    public static String sAppkey = "";
}
