package com.daldato.superuser.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.baidu.superroot.common.CommonMethods;
import com.daldato.optimizer.utils2.PackageUtils;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppManager;

import dxsu.reflect.PackageParserHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the system pages of a package (its details, the permission to install apps) and reads
 * packages: installed, or apk files.
 */
public class PkgDetailLauncher {

    /** The request code of the page that allows this app to install apps. */
    private static final int REQUEST_INSTALL_PERMISSION = 25811;

    /** The icon and the name of a package. */
    public static class ApkInfo {
        public Drawable icon;
        public String label;
    }

    /**
     * Opens the details page of the package; an empty name opens the page where the user lets
     * this app install apps (an Activity gets the result under REQUEST_INSTALL_PERMISSION).
     */
    public static void launch(Context context, String pkg) {
        if (pkg == null || pkg.length() == 0) {
            Intent intent = new Intent(Build.VERSION.SDK_INT >= 26
                    ? Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES : Settings.ACTION_SECURITY_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            start(context, intent, REQUEST_INSTALL_PERMISSION);
        } else {
            showAppDetails(context, pkg);
        }
    }

    public static void showAppDetails(Context context, String pkg) {
        start(context, PackageUtils.getAppDetailsIntent(pkg), -1);
    }

    /** The details page, where an update of a system app can be removed. */
    public static void openAppSettings(Activity activity, String pkg, boolean newTask) {
        Intent intent = PackageUtils.getAppDetailsIntent(pkg);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(activity, intent, -1);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // the phone has no such page
        }
    }

    /** This app may install apps (always below Android 8). */
    public static boolean isAvailable(Context context) {
        return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
    }

    public static boolean canInstall(Context context) {
        return isAvailable(context);
    }

    /**
     * The icon and name of an installed package, or (installed false) of the apk file at that
     * path; null when neither can be read.
     */
    public static ApkInfo loadApkInfo(Context context, String pkgOrPath, boolean installed) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = null;
        try {
            if (installed) {
                app = pm.getApplicationInfo(pkgOrPath, 0);
            } else {
                PackageInfo info = pm.getPackageArchiveInfo(pkgOrPath, 0);
                if (info != null) {
                    app = info.applicationInfo;
                    app.sourceDir = pkgOrPath;
                    app.publicSourceDir = pkgOrPath;
                }
            }
        } catch (Exception e) {
            app = null;
        }
        if (app == null) {
            return null;
        }
        ApkInfo apk = new ApkInfo();
        apk.icon = app.loadIcon(pm);
        apk.label = String.valueOf(app.loadLabel(pm));
        return apk;
    }

    /** The package parsed from the apk at path by the system's parser, null when it fails. */
    public static Object loadPackage(Object parser, String path) {
        return PackageParserHelper.parsePackage(parser, new File(path), path, null, 0);
    }

    /** The installed apps that came with the system. */
    public static ArrayList<AppInfo> getSystemApps(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (PackageInfo info : CommonMethods.getInstalledPackagesSafely(context.getPackageManager(), 0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                apps.add(AppManager.getAppInfo(info.packageName));
            }
        }
        return apps;
    }

    /** An apk under a system partition. */
    public static boolean isSystemPath(String path) {
        return path != null && (path.startsWith("/system/") || path.startsWith("/vendor/")
                || path.startsWith("/product/"));
    }
}
