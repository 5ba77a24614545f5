/*
 * Shared static helpers for the app's upgrade prompt and its recommended-app downloads. They show
 * the upgrade offer as a dialog or as a notification, work out whether a recommended app is
 * installed, already downloaded or neither, queue or start downloads, open the system installer
 * for a downloaded APK, and launch an installed app. Upgrade details are read from Preferences,
 * and the user's answer goes to SuperRootService as a commit or cancel action; that service also
 * owns the download flags and queue touched here. A download's state is found by scanning
 * DOWNLOAD_DIR for ".apk" files and comparing each name, minus the extension, with a tag.
 */
package com.baidu.superroot.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.R;
import com.baidu.superroot.SuApplication;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.recommend.RecmApp;
import com.baidu.superroot.recommend.RecmAppDb;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.ServiceUtils;
import com.daldato.optimizer.utils2.NotificationHelper;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.optimizer.utils2.IntentUtils;
import com.daldato.superuser.util.PkgDetailLauncher;
import com.daldato.widgets.CommonDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Every ExceptionLogger call in this class sits behind this flag, so outside dev builds
     * failures pass silently, except for the toasts shown by doInstall and doStart.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;

    /**
     * Built once, when the class loads, from the external storage root, and ends with a slash.
     * chkDownloadDir creates it, and chkAppIsDownload scans it.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/Superroot/Download/";

    /**
     * Public integer codes grouped by prefix: HANDLER_ values name handler messages and
     * NOTIFICATION_TYPE_ values name notification kinds. Keep the values distinct within each
     * group, or a switch over them would merge two cases.
     */
    public static final int HANDLER_DOWNLOAD_FAIL = 401;

    public static final int HANDLER_DOWNLOAD_CONN = 402;

    public static final int HANDLER_UPGRADE_FAIL = 404;

    public static final int HANDLER_DOWNLOAD_SUCESS = 405;

    public static final int HANDLER_UGD = 501;

    public static final int HANDLER_DX_SHOW_NOUGD_TOAST = 502;

    public static final int HANDLER_DX_SHOW_BREAKOFF_CONN = 503;

    public static final int HANDLER_DX_SHOW_UPGRADE_PROGRESS_NOTIFY = 504;

    public static final int HANDLER_DX_SHOW_UPGRADE_SUCCESS_NOTIFY = 505;

    public static final int HANDLER_DX_SHOW_UPGRADE_FAILED_NOTIFY = 506;

    public static final int NOTIFICATION_TYPE_DOWNLOAD_SUCCESS = 1001;

    public static final int NOTIFICATION_TYPE_DOWNLOAD_FAILED = 1002;

    public static final int NOTIFICATION_TYPE_DOWNLOADING = 1003;

    public static final int NOTIFICATION_TYPE_UPGRADE_SUCCESS = 1004;

    public static final int NOTIFICATION_TYPE_UPGRADE_FAILED = 1005;

    public static final int NOTIFICATION_TYPE_UPGRADING = 1006;

    public static final int HANDLER_RECM_DATA = 601;

    public static final int HANDLER_DOTOGGLE = 603;

    public static final int HANDLER_FINISH = 604;

    public static final int HANDLER_DOWNLOAD_IMG = 1101;

    public static final int HANDLER_UPLOAD_SELF_UNINSTALL_NUMBER = 605;

    /**
     * Fills the ugd_cview layout with the description, version and size held in Preferences, then
     * shows it in a CommonDialog. The button hands the upgrade to the service. Closing or
     * cancelling either exits the Activity, for a forced upgrade, or sends the cancel action.
     * reportStart runs on every call, right after show.
     */
    public static void showUgdDialog(final Context cxt, final Preferences pref) {
        LayoutInflater layoutInflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CommonDialog dialog = new CommonDialog(cxt);
        View view = layoutInflater.inflate(R.layout.ugd_cview, null);
        TextView desc = (TextView) view.findViewById(R.id.ugd_desc);
        TextView vsn = (TextView) view.findViewById(R.id.ugd_vsn);
        TextView size = (TextView) view.findViewById(R.id.ugd_size);
        desc.setText(pref.getUgdDesc());
        vsn.setText(cxt.getString(R.string.ugd_found_nvsn, pref.getUgdVsn()));
        // The stored size is parsed as a long. If it is not numeric, the NumberFormatException is
        // caught, the size view keeps its layout text, and the dialog is still shown.
        try {
            size.setText(cxt.getString(R.string.ugd_found_nsize,
                    CommonMethods.getFileLength(Long.valueOf(pref.getUgdSize()).longValue())));
        } catch (NumberFormatException e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
        Button btn = (Button) view.findViewById(R.id.ugd_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the service with the commit action hands the upgrade to it. The dialog
                // is then dismissed whatever the upgrade type.
                Intent intent = new Intent(cxt, SuperRootService.class);
                intent.setAction("suroot.intent.action.ugd.commit");
                ServiceUtils.startService(cxt, intent);

                dialog.dismiss();
            }
        });

        dialog.setTitle(cxt.getString(R.string.ugd_nvsn_title));
        dialog.setCloseButton(R.drawable.dialog_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // type 2 is a forced upgrade: the app exits when the dialog is closed
                if (pref.getUgdType() == 2) {
                    // Before the Activity finishes, the prompt is marked as still needed and an
                    // exit is flagged. The cast throws ClassCastException if cxt is not an
                    // Activity.
                    pref.setNeedUgdDlg(true);
                    pref.setNeedExit(true);
                    ((Activity) cxt).finish();
                } else {
                    // For an optional upgrade, the prompt is marked as done so it is not offered
                    // again, and the service is told that the user declined.
                    pref.setNeedUgdDlg(false);
                    Intent intent = new Intent(cxt, SuperRootService.class);
                    intent.setAction("suroot.intent.action.ugd.cancel");
                    ServiceUtils.startService(cxt, intent);
                }
            }
        });
        // Back press and cancel follow the same forced/optional split as the close button. The
        // difference is that the optional path here only sends the cancel action and leaves
        // setNeedUgdDlg unchanged.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This dialog parameter shadows the outer CommonDialog, so the DialogInterface
                // that was cancelled is the one dismissed.
                dialog.dismiss();
                if (pref.getUgdType() == 2) {
                    pref.setNeedUgdDlg(true);
                    pref.setNeedExit(true);
                    ((Activity) cxt).finish();
                    return;
                }
                Intent intent = new Intent(cxt, SuperRootService.class);
                intent.setAction("suroot.intent.action.ugd.cancel");
                ServiceUtils.startService(cxt, intent);
            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        SuApplication.reportStart();
    }

    /**
     * Offers the same commit/cancel choice from the status bar. Tapping the body commits, and
     * swiping the notification away sends the cancel action through deleteIntent.
     */
    public static void showUgdNotification(Context context, Preferences pref) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.notification_ugd_title,
                context.getString(R.string.app_name));
        String text = context.getString(R.string.notification_ugd_text, pref.getUgdVsn());
        Notification nf = NotificationHelper.createNotification(context,
                "200000");
        nf.icon = R.drawable.app_icon_superuser;
        nf.tickerText = title;
        nf.when = System.currentTimeMillis();

        Intent commitIntent = new Intent(context, SuperRootService.class);
        commitIntent.setAction("suroot.intent.action.ugd.commit");
        // Both PendingIntents use request code 0 and flags 0. They stay separate because their
        // Intents differ by action, which PendingIntent matching compares.
        PendingIntent commitPI = PendingIntent.getService(context, 0, commitIntent, 0);
        Intent cancelIntent = new Intent(context, SuperRootService.class);
        cancelIntent.setAction("suroot.intent.action.ugd.cancel");
        PendingIntent cancelPI = PendingIntent.getService(context, 0, cancelIntent, 0);

        nf.contentIntent = commitPI;
        nf.deleteIntent = cancelPI;
        // Plain assignment replaces any flags set by createNotification, leaving only auto-cancel,
        // so a tap removes the notification.
        nf.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_upgrade);
        // From API 16 the expanded bigContentView exists. The collapsed view hides its button and
        // relies on the body tap, while the expanded view shows the description with separate
        // commit and cancel buttons. Older versions get only the collapsed view, with its button
        // wired to commit.
        if (Build.VERSION.SDK_INT >= 16) {
            rv.setTextViewText(R.id.nfu_title, title);
            rv.setTextViewText(R.id.nfu_text, text);
            rv.setTextColor(R.id.nfu_text, Color.parseColor("#ffffff"));
            rv.setViewVisibility(R.id.nfu_btn, View.GONE);

            RemoteViews bigRV = new RemoteViews(context.getPackageName(),
                    R.layout.notification_upgrade_big);
            bigRV.setTextViewText(R.id.nfu_title2, title);
            bigRV.setTextViewText(R.id.nfu_text2, text);
            bigRV.setTextViewText(R.id.nfu_info, pref.getUgdDesc());
            bigRV.setOnClickPendingIntent(R.id.nfu_commit, commitPI);
            bigRV.setOnClickPendingIntent(R.id.nfu_cancel, cancelPI);
            nf.bigContentView = bigRV;
        } else {
            rv.setTextViewText(R.id.nfu_title, title);
            rv.setTextViewText(R.id.nfu_text, text);
            rv.setOnClickPendingIntent(R.id.nfu_btn, commitPI);
        }

        nf.contentView = rv;
        // The fixed id 1 means a later call replaces the previous upgrade notification instead of
        // adding a second one.
        manager.notify(1, nf);

        SuApplication.reportStart();
    }

    /**
     * show an alert dialog if there is no sdcard found.
     *
     * @param context
     *            Application Context
     */
    private static void showNotFoundSdCardDialog(Context context) {
        String title = context.getString(R.string.download_apk_sdcard_not_mounted);
        String message = context.getString(R.string.download_apk_sdcard_not_mounted_msg);
        String cancel = context.getString(R.string.feedback_cancel);
        AlertDialog alertdialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        alertdialog.setCancelable(true);
        if (!alertdialog.isShowing()) {
            alertdialog.show();
        }
    }

    /**
     * Returns the dialog unshown, so the caller calls show. Touching outside never cancels it.
     * When cancelable is true, the back key cancels it and, if isFinish is set, finishes cxt,
     * which must then be an Activity.
     */
    public static ProgressDialog createProgressDialog(final Context cxt, String msg,
            boolean cancelable, final boolean isFinish) {
        ProgressDialog prd = new ProgressDialog(cxt);
        prd.setMessage(msg);
        prd.setCancelable(cancelable);
        prd.setCanceledOnTouchOutside(false);
        prd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (isFinish) {
                    ((Activity) cxt).finish();
                }
            }
        });

        return prd;
    }

    /**
     * mkdirs also creates missing parent folders. Nothing is reported if creation fails, so the
     * failure only shows later, when a write into the folder fails.
     */
    public static void chkDownloadDir() {
        File d = new File(DOWNLOAD_DIR);
        if (!d.exists()) {
            d.mkdirs();
        }
    }

    /**
     * Returns 3 when the package is installed, 2 when a matching APK is in the download folder,
     * and 1 otherwise. An IllegalArgumentException from the install check falls through to the
     * download check, so in that case the result can only be 1 or 2.
     */
    public static int chkAppState(Context cxt, String packageName, String downloadTag) {
        int state;
        try {
            // 检测是否已经安装
            if (CommonMethods.isInstallApp(cxt, packageName)) {
                state = 3;
            } else {
                state = chkAppIsDownload(downloadTag);
            }
        } catch (IllegalArgumentException e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
            state = chkAppIsDownload(downloadTag);
        }

        return state;
    }

    /**
     * Recursively scans DOWNLOAD_DIR and matches the tag against file names stripped of ".apk".
     * For example, "com.example.app.apk" yields the tag "com.example.app", which gives 2. The scan
     * runs on every call, so it costs disk I/O on the caller's thread.
     */
    public static int chkAppIsDownload(String downloadTag) {
        List<File> fileList = new ArrayList<File>();
        List<String> downloadFileList = getDownloadTags(fileList, DOWNLOAD_DIR, ".apk", true);
        // 当已经下载的列表中有时，状态就为下载完毕，否则为未下载
        if (downloadFileList.contains(downloadTag)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Check net connected.
     *
     * @param isFinish    finish the activity if it is true.
     * @return true if the net status is available; false otherwise.
     */
    public static boolean chkNetConn(final Context cxt, final boolean isFinish) {
        // Returns false at once while the failure dialog stays open, and the caller must stop its
        // work on that result. Both the button and a cancel dismiss the dialog and, if isFinish is
        // set, finish cxt as an Activity.
        if (!CommonMethods.isNetworkAvailable(cxt)) {
            CommonMethods.showNetworkFailDialog(cxt,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (isFinish) {
                                ((Activity) cxt).finish();
                            }
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            if (isFinish) {
                                ((Activity) cxt).finish();
                            }
                        }
                    });

            return false;
        } else {
            return true;
        }
    }

    /**
     * Branches are checked in this order: below 1024 gives bytes, 1 MB up to 1 GB gives MB to one
     * decimal, 1 GB and up gives GB, and what is left (1024 to 1048575) gives whole KB. For
     * example, 500 gives "500" plus the B unit, 1536 gives 1 KB (integer division drops the
     * fraction), and 1572864 gives "1.5" MB. 1024*1024*1024 is 1073741824, which still fits in an
     * int.
     */
    public static String getApkSize(Context context, long length) {
        String apkSize = "";
        if (length < 1024) {
            apkSize = length + context.getString(R.string.apksize_unit_b);
        } else if (length >= 1024 * 1024 && length < 1024 * 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("0.0");
            apkSize = df.format(length / 1024.0 / 1024.0)
                    + context.getString(R.string.apksize_unit_mb);
        } else if (length >= 1024 * 1024 * 1024) {
            DecimalFormat df = new DecimalFormat("0.0");
            apkSize = df.format(length / 1024.0 / 1024.0 / 1024.0)
                    + context.getString(R.string.apksize_unit_gb);
        } else {
            apkSize = length / 1024 + context.getString(R.string.apksize_unit_kb);
        }
        return apkSize;
    }

    /**
     * Without an SD card, this only shows the not-mounted dialog. Otherwise it sets the app's tag
     * to 4 in RecmAppDb and clears the service's installed-toast flag. Then it either appends the
     * app to the service's queue, if a download is already running, or starts the service with the
     * app serialized under "recmApp". The textClick parameter is not read here.
     */
    public static void doDownload(Context context, TextView textClick, RecmApp ra) {
        if (!CommonMethods.isSdCardAvaliable()) {
            showNotFoundSdCardDialog(context);
        } else {
            RecmAppDb.getInstance(context).updateTag(ra.pkgName,
                    4, true);

            SuperRootService.isDisplayInstalledToast = false;
            if (SuperRootService.isDownloading) {
                SuperRootService.downloadTransactionList.add(ra);
            } else {
                // 准备下载
                Intent intent = new Intent(context, SuperRootService.class);
                intent.setAction("suroot.intent.action.download_app");
                Bundle bundle = new Bundle();
                bundle.putSerializable("recmApp", ra);
                intent.putExtras(bundle);
                ServiceUtils.startService(context, intent);
            }
        }
    }


    /**
     * Returns silently when PkgDetailLauncher.canInstall says the app may not install packages.
     * From API 24 the APK is passed as a FileProvider content URI; the authority, the package name
     * plus ".fileProvider", must match the provider declared for the app. Older versions pass a
     * file URI and fall back to ACTION_VIEW when nothing handles ACTION_INSTALL_PACKAGE.
     */
    @TargetApi(14)
    public static void doInstall(Context context, String apkPath) {
        if (!PkgDetailLauncher.canInstall(context)) {
            if (DEBUG) {
                ExceptionLogger.debug(TAG, "Android 8.0, no install permission");
            }
            return;
        }
        try {
            Intent installIntent;
            if (Build.VERSION.SDK_INT >= 24) {
                Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                        new File(apkPath));

                // Granting Temporary Permissions to a URI
                installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE, fileUri);
                // The read grant lets the installer open the content URI. NEW_TASK is needed
                // because context may not be an Activity.
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

                // This swaps the constructor's data for the same URI plus the APK MIME type, so
                // the installer can be resolved by type.
                installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");


            } else {
                installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE,
                        Uri.fromFile(new File(apkPath)));

                if (!IntentUtils.isActivityAvailable(context, installIntent)) {
                    installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile(new File(apkPath)),
                            "application/vnd.android.package-archive");
                }

                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Resolving first avoids ActivityNotFoundException. When nothing matches, the user
            // sees nothing and only dev builds log it.
            if (IntentUtils.isActivityAvailable(context, installIntent)) {
                context.startActivity(installIntent);
            } else if (DEBUG) {
                ExceptionLogger.debug(TAG, "install_intent_not_exist");
            }

        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
            Toast.makeText(context, R.string.installer_not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which leads
     * to the startup_failed toast. Otherwise the package's launcher activities are queried and the
     * first one is started by explicit component. If the package has none, the method returns with
     * no message.
     */
    public static void doStart(Context context, String pkgName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(
                    resolveIntent, 0);

            if (apps == null || apps.size() == 0) {
                return;
            }

            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String ln = ri.activityInfo.name;

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkgName, ln));
                context.startActivity(intent);
            }

        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
            Toast.makeText(context, context.getResources().getString(R.string.startup_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds matching files into the list passed in and returns that same list, so results from
     * recursive calls collect in one place. It scans only while external storage is mounted, and
     * skips three system mount paths. The extension test compares the last extension.length()
     * characters of the path.
     */
    private static List<File> getDownloadFiles(List<File> flieList, String path, String extension,
            boolean isrecursion) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && !path.equals("/mnt/asec") && !path.equals("/mnt/secure")
                    && !path.equals("/mnt/obb")) {
                File f = new File(path);
                File[] files = f.listFiles();

                if (files != null) {
                    int count = files.length;
                    File file;
                    String filePath;
                    for (int i = 0; i < count; i++) {
                        file = files[i];

                        if (file.isFile()) {
                            filePath = file.getPath();
                            if (filePath.substring(filePath.length() - extension.length()).equals(
                                    extension)) {
                                flieList.add(file);
                            }
                            if (!isrecursion) {
                                return flieList;
                            }
                        } else if (file.isDirectory()) {
                            filePath = file.getPath();
                            // ignore all files and directories started
                            // with ".".
                            // for example : .cache
                            if (filePath.indexOf("/.") == -1) {
                                getDownloadFiles(flieList, file.getPath(), extension, isrecursion);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
        return flieList;
    }

    /**
     * get downloaded files' tag list, e.g com.baidu.appsearch.apk
     */
    public static List<String> getDownloadTags(List<File> flieList, String path, String extension,
            boolean isrecursion) {
        // A tag is the part of a file name before its first ".apk", so "app.apk" gives "app". Tags
        // repeated across subfolders are kept once, in the order first found.
        flieList = getDownloadFiles(flieList, path, extension, isrecursion);
        List<String> tagsList = new ArrayList<String>();

        try {
            if (flieList != null) {
                for (File f : flieList) { 
                    String filename = f.getName();
                    String tmp = filename.split("\\.apk")[0];
                    if (!tagsList.contains(tmp)) {
                        tagsList.add(tmp);
                    }
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
        return tagsList;
    }
    
    /**
     * Reads the label of this app itself, not of any other package.
     */
    public static String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = context.getApplicationInfo();
        return pm.getApplicationLabel(appInfo).toString();
    }
    
    /**
     * Returns this app's own versionCode. NameNotFoundException is declared only because
     * getPackageInfo declares it.
     */
    public static int getAppVsnCode(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
