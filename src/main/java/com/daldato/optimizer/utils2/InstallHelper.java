package com.daldato.optimizer.utils2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.baidu.superroot.common.CommonMethods;

/**
 * The yellow pages' card for the anti-spam app (package cn.opda.a.phonoalbumshoushou): whether it
 * is there, opening it, and getting it onto the phone through WeishiInstaller (download, root
 * install, system installer, install permission).
 */
public class InstallHelper {

    private static final String PACKAGE = "cn.opda.a.phonoalbumshoushou";

    public static boolean isWeisiInstalled(Context context) {
        return CommonMethods.isInstallApp(context, PACKAGE);
    }

    /** Opens the app's screen for the action. */
    public static void launchWeisi(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // the installed version has no such screen
        }
    }

    /** Installs the downloaded apk as root, without the system installer. */
    public static void installFile(String path) {
        WeishiInstaller.installApk(path);
    }

    public static boolean hasInstallPermission(Context context) {
        return WeishiInstaller.hasInstallPermission(context);
    }

    public static void openInstaller(Activity activity, String path) {
        WeishiInstaller.installApkFromPath(activity, path);
    }

    /** Asks for the install permission; the answer comes back with request code 25811. */
    public static void requestInstallPermission(Activity activity) {
        WeishiInstaller.installWeishi(activity);
    }

    /** The apk is downloaded to external storage, so that has to be there. */
    public static boolean canDownload() {
        return CommonMethods.isSdCardAvaliable();
    }

    public static void startDownload(Context context) {
        WeishiInstaller.downloadWeishi(context);
    }
}
