package com.baidu.superroot.common;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.superroot.config.Preferences;

import java.io.File;

/**
 * The su binary of the phone (the first one on the PATH, /system/xbin on a phone) and whether it
 * is still the one this app's root attempt left.
 */
public class SuUtil {

    /** True unless this app rooted the phone and its su has since been replaced or removed. */
    public static boolean isXbinSuMd5Okay(Context context) {
        String own = new Preferences(context).getSelfRootSuMd5();
        return TextUtils.isEmpty(own) || own.equals(getXbinSuMd5());
    }

    /** The MD5 of the su binary, null when there is none. */
    public static String getXbinSuMd5() {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            File su = new File(dir, "su");
            if (su.isFile()) {
                return MD5Util.getMD5(su);
            }
        }
        return null;
    }
}
