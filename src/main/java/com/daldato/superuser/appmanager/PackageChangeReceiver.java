package com.daldato.superuser.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the system's package broadcasts on to AppManager's listeners: an app added (1) or
 * removed (2).
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            int type = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? 1 : 2;
            AppManager.getInstance().notifyAppChanged(type, intent.getData().getSchemeSpecificPart());
        }
    }
}
