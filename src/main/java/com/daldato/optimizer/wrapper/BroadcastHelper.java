/*
 * Registers broadcast receivers and sends broadcasts scoped to this app. The internal variants
 * guard traffic with a permission named after the package plus ".permission.INTERNAL_COMMON", and
 * registerReceiver is the unguarded pass-through.
 */
package com.daldato.optimizer.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dxsu.host.HostConfig;

public class BroadcastHelper {
    private static final boolean DEBUG = HostConfig.DEBUG;

    public static Intent registerInternalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.INTERNAL_COMMON",
                null);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter);
    }

    public static void sendInternalBroadcast(Context context, Intent intent) {
        final String pkgName = context.getPackageName();
        final String permission = pkgName + ".permission.INTERNAL_COMMON";
        // Pinning the intent to this package keeps it to receivers inside the app, in addition to
        // the permission that receivers must hold.
        intent.setPackage(pkgName);
        context.sendBroadcast(intent, permission);
    }
}
