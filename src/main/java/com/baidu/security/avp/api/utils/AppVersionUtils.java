package com.baidu.security.avp.api.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's version code (0 if it cannot be read).
 */
public class AppVersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
