package com.baidu.superroot.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.sofire.ac.FH;
import com.baidu.superroot.R;
import com.baidu.superroot.RecommendMSActivity;
import com.baidu.superroot.common.AlarmUtil;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.RootRunner;
import com.baidu.superroot.common.VersionInfo;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.network.engine.SilentUpdateEngine;
import com.baidu.superroot.network.engine.SuperServiceEngine;
import com.baidu.superroot.recommend.RecmApp;
import com.baidu.superroot.recommend.RecmAppDb;
import com.baidu.superroot.recommend.RecmAppDbConst;
import com.baidu.superroot.setting.Utils;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;
import com.daldato.superuser.util.PkgDetailLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's background service. It handles, one at a time on its worker thread, the actions that
 * AlarmUtil's alarms and the screens send it: the daily check of the cloud settings, the su backup
 * check, the plugin info update, the app-update check, the DNS proxy start/stop, the upgrade offer
 * (auto_ugd) and the user's answer to it (commit/cancel), a recommended app's download and the
 * multi-space install. Its static members are read and set by the screens.
 */
public class SuperRootService extends IntentService {

    public static final String ACTION_PER_DAY = "com.baidu.superservice.PER_DAY_ALRM";
    public static final String ACTION_CHECK_BAK_SU = "com.baidu.superuser.install_bak_su";
    public static final String ACTION_PLUGIN_INFO_UPDATE = "com.baidu.superroot.plugin_info_update";
    public static final String ACTION_CHECK_APP_UPDATE = "com.baidu.superroot.check_app_update";
    public static final String ACTION_DNS = "handle_action_start_dns";
    public static final String ACTION_UGD_COMMIT = "suroot.intent.action.ugd.commit";
    public static final String ACTION_UGD_CANCEL = "suroot.intent.action.ugd.cancel";
    public static final String ACTION_AUTO_UGD = "suroot.intent.action.auto_ugd";
    public static final String ACTION_DOWNLOAD_APP = "suroot.intent.action.download_app";
    public static final String ACTION_INSTALL_APP = "com.baidu.superservice.INSTALL_APP";

    /** The upgrade offer of one new version is shown at most this often. */
    static final int MAX_UGD_OFFERS = 3;

    /** The plugin id of the DNS proxy in the security SDK. */
    private static final int DNS_PROXY_PLUGIN = 100012;

    /** True while a root attempt runs; screens refuse what would disturb it. */
    public static volatile boolean isRooting = false;

    /** Where the multi-space install was asked from: 1 its screen, 0 the offer dialog. */
    public static int mInstallMSFrom = 0;

    /** How often the upgrade offer of the current new version was shown; a newer version resets it. */
    public static int mCheckUgdTimes = 0;

    /** Whether a toast tells that a recommended app's download ended. */
    public static boolean isDisplayInstalledToast = true;

    /** True while a recommended app downloads; further ones wait in downloadTransactionList. */
    public static volatile boolean isDownloading = false;

    /** Recommended apps waiting for their download, oldest first. */
    public static List<RecmApp> downloadTransactionList = Collections.synchronizedList(new ArrayList<RecmApp>());

    private static volatile Handler sHandler;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SuperRootService() {
        super("SuperRootService");
    }

    /** The screen's handler that hears this service's progress (null: none). */
    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    private static void send(int what) {
        Handler handler = sHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PER_DAY.equals(action)) {
            refreshCloudSettings();
        } else if (ACTION_CHECK_BAK_SU.equals(action)) {
            AlarmUtil.setCheckBakSuAlarm(this, false);
        } else if (ACTION_PLUGIN_INFO_UPDATE.equals(action)) {
            DXReportUtil.getInstance().uploadSofireZid(this);
        } else if (ACTION_CHECK_APP_UPDATE.equals(action)) {
            UpdateManager.getInstance(this).checkForUpdate();
        } else if (ACTION_DNS.equals(action)) {
            FH.callSync(DNS_PROXY_PLUGIN, intent.getBooleanExtra("type", true) ? "startProxy" : "stopProxy");
        } else if (ACTION_AUTO_UGD.equals(action)) {
            offerUpgrade(intent.getStringExtra("a_desc"), intent.getStringExtra("a_vsn"),
                    intent.getIntExtra("a_type", 0));
        } else if (ACTION_UGD_COMMIT.equals(action)) {
            installUpgrade();
        } else if (ACTION_UGD_CANCEL.equals(action)) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
            mCheckUgdTimes = MAX_UGD_OFFERS;
        } else if (ACTION_DOWNLOAD_APP.equals(action)) {
            downloadRecmApps((RecmApp) intent.getSerializableExtra("recmApp"));
        } else if (ACTION_INSTALL_APP.equals(action)) {
            installApp(intent.getStringExtra("apkName"), intent.getBooleanExtra("download", false));
        }
    }

    /**
     * The daily check: the cloud settings of every category and the update strategy (the package
     * MD5 of a version to install silently) into Preferences, the next day's alarm, and the
     * app-update alarm again where the cloud changed its period.
     */
    private void refreshCloudSettings() {
        Preferences pref = new Preferences(this);
        long gap = pref.getCheckAppUpdateTimeGap();
        SuperServiceEngine engine = new SuperServiceEngine(this, null);
        for (int category = 0; category <= 3; category++) {
            engine.refeshPullInfo(category);
        }
        String md5 = new SilentUpdateEngine(this, null).getRsp();
        if (md5 != null) {
            pref.setSelfMd5(md5);
        }
        AlarmUtil.setUgdAlarm1Day(this, false);
        if (pref.getCheckAppUpdateTimeGap() != gap) {
            AlarmUtil.setCheckAppUpdateAlarm(this);
        }
    }

    /** A newer version was found and is not installed silently: fetch it, then offer it. */
    private void offerUpgrade(String desc, String vsn, int type) {
        UpdateManager manager = UpdateManager.getInstance(this);
        UpdateInfo latest = manager.getLatestInfo();
        if (latest == null || manager.getUpdatePackage() == null) {
            return;
        }
        Preferences pref = new Preferences(this);
        if (!TextUtils.equals(vsn, pref.getUgdVsn())) {
            mCheckUgdTimes = 0;
            pref.setUgdVsn(vsn);
        }
        pref.setUgdDesc(desc);
        pref.setUgdType(type);
        pref.setUgdSize(String.valueOf(latest.size));
        pref.setUgdUrl(latest.url);
        if (mCheckUgdTimes < MAX_UGD_OFFERS) {
            mCheckUgdTimes++;
            Utils.showUgdNotification(this, pref);
        }
    }

    /** The user took the offer: the package (fetched if need be) goes to the installer. */
    private void installUpgrade() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        DXReportUtil.uploadSuperUserStartDownloadUpgradeApk(this);
        File apk = UpdateManager.getInstance(this).getUpdatePackage();
        if (apk == null) {
            send(Utils.HANDLER_DOWNLOAD_FAIL);
            return;
        }
        DXReportUtil.uploadSuperUserDownloadUpgradeApkSuccess(this);
        send(Utils.HANDLER_DOWNLOAD_SUCESS);
        DXReportUtil.uploadSuperUserStartInstallUpgradeApk(this);
        install(apk);
    }

    /**
     * Downloads the recommended app and then each one queued meanwhile, each to the installer; a
     * package that fails its MD5 is not kept.
     */
    private void downloadRecmApps(RecmApp app) {
        isDownloading = true;
        while (app != null) {
            Utils.chkDownloadDir();
            File apk = new File(Utils.DOWNLOAD_DIR, app.md5 + ".apk");
            boolean ok = new SuperServiceEngine(this, null).downloadFile(app.download_url, app.md5, app.size,
                    apk.getPath());
            RecmAppDb.getInstance(this).updateTag(app.pkgName,
                    ok ? RecmAppDbConst.RECM_APP_STATE_INSTALL : RecmAppDbConst.RECM_APP_STATE_DOWNLOAD, true);
            if (isDisplayInstalledToast) {
                toast(getString(ok ? R.string.recm_download_done : R.string.recm_download_failed, app.name));
            }
            if (ok) {
                install(apk);
            } else {
                apk.delete();
            }
            synchronized (downloadTransactionList) {
                app = downloadTransactionList.isEmpty() ? null : downloadTransactionList.remove(0);
                isDownloading = app != null;
            }
        }
    }

    /**
     * The multi-space app: downloaded first where asked (its package comes from the upgrade
     * server), then installed through su, or by the system installer where su refuses (where this
     * app may not install packages either, the install fails).
     */
    private void installApp(String apkName, boolean download) {
        File apk = new File(Utils.DOWNLOAD_DIR, apkName);
        if (download) {
            send(RecommendMSActivity.HANDLER_DOWNLOAD_APP_START);
            SuperServiceEngine engine = new SuperServiceEngine(this, null);
            VersionInfo version = engine.getVerionInfo(SuperServiceEngine.TYPE_UPGRADE_MULTI_SPACE);
            Utils.chkDownloadDir();
            if (version == null || !engine.downloadFile(version.getUrl(), version.getMd5(), version.getSize(),
                    apk.getPath())) {
                apk.delete();
                send(RecommendMSActivity.HANDLER_DOWNLOAD_APP_FAILED);
                return;
            }
            if (CommonMethods.isWifiConnected(this)) {
                DXReportUtil.uploadDownloadMSApkSuccessWithWifi(this);
            } else {
                DXReportUtil.uploadDownloadMSApkSuccessWithApn(this);
            }
        }
        send(RecommendMSActivity.HANDLER_INSTALL_APP_START);
        DXReportUtil.uploadMSInstallWithRootBegin(this);
        if (RootRunner.runCommands("su", new String[] {"pm install -r \"" + apk.getPath() + "\""})) {
            DXReportUtil.uploadMSInstallWithRootSuccess(this);
            if (mInstallMSFrom == 1) {
                DXReportUtil.uploadRecomMSActivityUseBtnClickInstallSuccess(this);
            } else {
                DXReportUtil.uploadPopupRecomDialogClickBtnInstallSuccess(this);
            }
            send(RecommendMSActivity.HANDLER_INSTALL_APP_SUCCESS);
        } else if (PkgDetailLauncher.canInstall(this)) {
            DXReportUtil.uploadMSInstallWithUnRootBegin(this);
            install(apk);
        } else {
            send(RecommendMSActivity.HANDLER_INSTALL_APP_FAILED);
        }
    }

    /** The system installer for the package; started on the main thread, as Utils.doInstall wants. */
    private void install(final File apk) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Utils.doInstall(getApplicationContext(), apk.getPath());
            }
        });
    }

    private void toast(final String text) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
