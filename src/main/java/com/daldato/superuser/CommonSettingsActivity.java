/*
 * Settings screen with two entries: checking for an app update and uninstalling this app. The
 * update entry shows a new-version mark when UpdateManager's cached latest release has a higher
 * version code than the installed one, and the mark is refreshed whenever UpdateListener reports
 * back through onUpdateState. Confirming the uninstall dialog sends usage reports and then, on a
 * background thread, removes the app through su shell commands or the system uninstall screen,
 * depending on root access.
 */
package com.daldato.superuser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.report.RPAPI;
import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.common.RootRunner;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;
import com.daldato.common.ui.view.OnTitleBackListener;
import com.daldato.superuser.update.UpdateListener;
import com.daldato.superuser.util.RootChecker;
import com.daldato.widgets.DXAlertDialog;
import com.daldato.widgets.DxPreference;

import dxsu.report.ReportSender;
import dxsu.utils.SuHelper;
import dxsu.utils.TitleBarHelper;

import java.io.File;

public class CommonSettingsActivity extends BaseActivity implements View.OnClickListener,
        OnTitleBackListener, UpdateListener.Callback {
    /**
     * Entry that starts an update check; its new mark always mirrors isUpdateAvailable().
     */
    private DxPreference updateItem;
    /**
     * Entry that opens the uninstall confirmation dialog; it never carries the new mark.
     */
    private DxPreference uninstallItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResourceTypes.LayoutIds layoutIds = dxsu.res.ResourceHolder.layout;
        setContentView(R.layout.common_settings);

        ResourceTypes.FragmentIds fragmentIds = dxsu.res.ResourceHolder.id;
        ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
        TitleBarHelper.setup(this, R.id.titlebar,
                R.string.common_settings, this);

        ResourceTypes.FragmentIds fragmentIds1 = dxsu.res.ResourceHolder.id;
        updateItem = (DxPreference) findViewById(R.id.set_update);
        updateItem.setOnClickListener(this);
        updateItem.showNewMark(isUpdateAvailable());

        ResourceTypes.FragmentIds fragmentIds2 = dxsu.res.ResourceHolder.id;
        uninstallItem = (DxPreference) findViewById(R.id.del_set);
        uninstallItem.setOnClickListener(this);
        uninstallItem.showNewMark(false);
    }

    /**
     * True only when cached release info exists and its versionCode is higher than the installed
     * one: installed 120 with latest 125 gives true, equal codes or no cached info give false.
     */
    private boolean isUpdateAvailable() {
        UpdateInfo latest = UpdateManager.getInstance(this).getLatestInfo();
        return latest != null && SuHelper.getVersionCode(this, 0) < latest.versionCode;
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the two stored entries.
        if (v == updateItem) {
            // When a newer release is already known, the checkUpdate overload taking an extra true
            // flag is used; otherwise the plain overload runs.
            if (isUpdateAvailable()) {
                UpdateListener.checkUpdate(this, true, this);
            } else {
                UpdateListener.checkUpdate(this, this);
            }
        } else if (v == uninstallItem) {
            DXAlertDialog dxAlertDialog = new DXAlertDialog(this);
            ResourceTypes.ResourceIds resourceIds = dxsu.res.ResourceHolder.string;
            dxAlertDialog.setTitle(R.string.uninstall_title_tip);
            ResourceTypes.ResourceIds resourceIds1 = dxsu.res.ResourceHolder.string;
            dxAlertDialog.setMessageRes(R.string.uninstall_title_message);
            ResourceTypes.ResourceIds resourceIds2 = dxsu.res.ResourceHolder.string;
            dxAlertDialog.setPositiveButton(R.string.uninstall_contine, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report SDK is initialised before the uninstall report is uploaded and
                    // the q_s_d counter is bumped.
                    RPAPI.getInstance().initSDK(CommonSettingsActivity.this);
                    DXReportUtil.uploadContinueUnInstallSelfAppNumber(CommonSettingsActivity.this);
                    ReportSender.getInstance(CommonSettingsActivity.this).count("root", "q_s_d", Integer.valueOf(1));

                    // Uninstalling runs su commands that can block, so it is moved off the UI
                    // thread.
                    new Thread() {

                        @Override
                        public void run() {
                            uninstallAfterCheck();
                        }
                    }.start();
                }
            });
            ResourceTypes.ResourceIds resourceIds3 = dxsu.res.ResourceHolder.string;
            // The cancel button takes no action of its own.
            dxAlertDialog.setNegativeButton(R.string.uninstall_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dxAlertDialog.show();

        }

    }

    /**
     * Chooses the removal path: root plus Superuser.apk in the system app directory leads to the
     * full su cleanup, root alone to a plain pm uninstall, and no root to the system uninstall
     * screen. Any exception is caught and ignored.
     */
    protected void uninstallAfterCheck() {
        try {
            if (RootChecker.hasRootPermission(CommonSettingsActivity.this)
                    && isSuperuserApkPresent()) {
                uninstallWithRoot(true);
            } else if (RootChecker.hasRootPermission(CommonSettingsActivity.this)
                    && !isSuperuserApkPresent()) {
                uninstallWithRoot(false);
            } else {
                startUninstallIntent(CommonSettingsActivity.this.getPackageName());
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Returns the system app directory with a trailing slash so a file name can be appended; from
     * KitKat on, /system/priv-app/ is used when that directory exists, otherwise /system/app/.
     */
    private String getSystemAppDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File priv = new File("/system/priv-app");
            if (priv.exists()) {
                return "/system/priv-app/";
            }
        }
        return "/system/app/";
    }

    /**
     * True when Superuser.apk exists in the directory that getSystemAppDir() picks.
     */
    private boolean isSuperuserApkPresent() {
        String path = getSystemAppDir() + "Superuser.apk";
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f != null && f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the app through su, each command in its own su call; with hasSuperuser false only pm
     * uninstall runs.
     */
    private void uninstallWithRoot(boolean hasSuperuser) {

        // /system must be remounted read-write before Superuser.apk can be deleted from it, and is
        // put back to read-only afterwards.
        if (hasSuperuser) {
            RootLog.d("result1:" + RootRunner.runCommands("su", new String[]{
                    "mount -o remount,rw /system"
            }));

            RootLog.d("result2:" + RootRunner.runCommands("su", new String[]{
                    "rm " + getSystemAppDir() + "Superuser.apk"
            }));

            // This app's data directory is deleted before the package itself.
            RootLog.d("result5:" + RootRunner.runCommands("su", new String[]{
                    "rm -r /data/data/" + getPackageName()
            }));

            RootLog.d("result3:" + RootRunner.runCommands("su", new String[]{
                    "mount -o remount,ro /system"
            }));

            // pm uninstall comes last because it removes this very package.
            RootLog.d("result4:" + RootRunner.runCommands("su", new String[]{
                    "pm uninstall " + getPackageName()
            }));
        } else {
            RootRunner.runCommands("su", new String[]{
                    "pm uninstall " + getPackageName()
            });
        }
    }

    /**
     * Every update report refreshes the mark; state 2 also closes the screen.
     */
    @Override
    public void onUpdateState(int state, boolean force) {

        updateItem.showNewMark(isUpdateAvailable());
        if (state == 2) {
            finish();
        }
    }

    /**
     * 调用系统安装功能卸载
     */
    private void startUninstallIntent(String pkgName) {
        Uri packageURI;
        // An empty package name returns without starting anything.
        if (!TextUtils.isEmpty(pkgName)) {
            packageURI = Uri.parse("package:" + pkgName);
        } else {
            return;
        }

        // An ACTION_DELETE intent whose data is a package: URI opens the system uninstall
        // confirmation for that package, started in a new task.
        Intent uninstallIntent = new Intent();
        uninstallIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        uninstallIntent.setData(packageURI);

        startActivity(uninstallIntent);
    }
}
