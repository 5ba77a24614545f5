package com.baidu.techain.x24.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Helpers of the x24 plugin's files: the error count, the stored form of the legacy table's keys
 * (Base64 of their UTF-8 bytes) and the package a context names.
 */
public final class StatLogger {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private StatLogger() {
    }

    /** A caught failure; nothing is kept in this build. */
    public static void logError() {
    }

    public static String encodeKey(String key) {
        return key == null ? "" : Base64.encodeToString(key.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decodeKey(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), UTF8);
    }

    /** packageName when it is installed, else "". */
    public static String getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
