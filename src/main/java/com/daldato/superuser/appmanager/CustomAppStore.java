package com.daldato.superuser.appmanager;

import android.content.Context;

import com.baidu.superroot.R;

import java.util.HashMap;

/**
 * The apps known to come preinstalled by phone makers, read once from the array
 * appmanager_custom_apps ("package|name" each).
 */
public class CustomAppStore {

    private static CustomAppStore sInstance;

    private final HashMap<String, CustomAppInfo> mApps = new HashMap<String, CustomAppInfo>();

    private CustomAppStore(Context context) {
        for (String line : context.getResources().getStringArray(R.array.appmanager_custom_apps)) {
            int bar = line.indexOf('|');
            CustomAppInfo info = new CustomAppInfo();
            info.packageName = line.substring(0, bar);
            info.appName = line.substring(bar + 1);
            mApps.put(info.packageName, info);
        }
    }

    public static synchronized CustomAppStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomAppStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Null when the package is not a known preinstalled app. */
    public CustomAppInfo getCustomAppInfo(String pkg) {
        return mApps.get(pkg);
    }
}
