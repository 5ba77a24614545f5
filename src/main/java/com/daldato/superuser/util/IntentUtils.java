package com.daldato.superuser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether an intent would open something on this phone, asked before starting it.
 */
public class IntentUtils {

    public static boolean resolves(Context context, Intent intent) {
        try {
            return !context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
