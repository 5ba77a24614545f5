package com.baidu.superroot.common;

import android.content.Context;

import com.daldato.superuser.util.PrefsStore;

/**
 * This app's version code, as the upgrade and cloud requests carry it.
 */
public class VersionUtil {

    /** 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        return PrefsStore.getAppVersionCode(context, 0);
    }
}
