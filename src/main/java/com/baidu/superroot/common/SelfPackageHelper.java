package com.baidu.superroot.common;

import android.content.Context;
import android.content.Intent;

/**
 * Where the separate Superuser app (com.daldato.superuser) is installed, it manages root requests,
 * and the root manager hands over to it.
 */
public class SelfPackageHelper {

    private static final String SUPERUSER = "com.daldato.superuser";

    private final Context mContext;

    private SelfPackageHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SelfPackageHelper getInstance(Context context) {
        return new SelfPackageHelper(context);
    }

    /** The Superuser app is installed and is not this app. */
    public boolean shouldRedirectToSuperuser() {
        return !SUPERUSER.equals(mContext.getPackageName())
                && mContext.getPackageManager().getLaunchIntentForPackage(SUPERUSER) != null;
    }

    /** Opens the Superuser app; false when it can't be opened. */
    public boolean redirectToSuperuserRootManager() {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(SUPERUSER);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }
}
