package com.baidu.superroot.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.baidu.superroot.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the whole app: network state, installed packages, sizes and dates.
 */
public class CommonMethods {

    /** Where downloaded apks are kept (the same folder as setting.Utils.DOWNLOAD_DIR). */
    private static final String DOWNLOAD_DIR = "/Superroot/Download/";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isInstallApp(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    /** Null when the package is not installed. */
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        if (pkg == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The package list, or an empty list when the package manager fails. */
    public static List<PackageInfo> getInstalledPackagesSafely(PackageManager pm, int flags) {
        try {
            List<PackageInfo> list = pm.getInstalledPackages(flags);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            // the list is too large or the package manager died: nothing to list
        }
        return new ArrayList<PackageInfo>();
    }

    /** Android above 2.2, where HTTP keep-alive works. */
    public static boolean isAbove22Version() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public static String getExceptionMsg(Exception e) {
        return e == null ? "" : e.toString();
    }

    public static Bitmap bytes2Bitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isSdCardAvaliable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAppDownloaded(String apkFileName) {
        return new File(Environment.getExternalStorageDirectory().getPath() + DOWNLOAD_DIR, apkFileName).exists();
    }

    /** Opens the activity cls of the app pkg. */
    public static void lancherMSApp(Context context, String pkg, String cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(pkg, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // the app has no such activity
        }
    }

    /** A size as text: "512B", "1.5K", "2.3M", "1.1G". */
    public static String getFileLength(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G"};
        double size = bytes / 1024.0;
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    public static void showNetworkFailDialog(Context context, DialogInterface.OnClickListener onClick,
            DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.common_msg_no_network_available)
                .setPositiveButton(android.R.string.ok, onClick)
                .setOnCancelListener(onCancel)
                .show();
    }

    /**
     * True when the su on the phone is not managed by this app's Superuser: su's version text
     * does not name it.
     */
    public static boolean isCurrentAppSuperUserOffline(Context context) {
        return !RootRunner.getRunCommandResult("sh", "su -v").contains("com.daldato.superuser");
    }

    public static String getFormatData(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The app key the cloud requests carry: the manifest's meta-data "superroot_app_key". */
    public static String getAppKey(Context context) {
        return getMetaData(context, "superroot_app_key");
    }

    /** The secret that signs the cloud requests and decrypts their replies ("superroot_app_secret"). */
    public static String getAppSecret(Context context) {
        return getMetaData(context, "superroot_app_secret");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (Exception e) {
            return null;
        }
    }
}
