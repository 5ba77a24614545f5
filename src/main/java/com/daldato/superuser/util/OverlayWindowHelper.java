package com.daldato.superuser.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The window that floats over other apps (the permission popup): its type for the Android
 * version, and whether it can be shown at all.
 */
public class OverlayWindowHelper {

    public static int getWindowType(Context context) {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    /** From Android 6 on, the user has to let the app draw over other apps first. */
    public static boolean shouldSkipOverlay(Context context) {
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context);
    }
}
