package com.baidu.superroot.common;

import android.content.Context;

/**
 * This app's version code, as the upgrade and cloud requests carry it.
 */
public class VersionUtil {

    /** 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
