package com.baidu.superroot.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.sofire.ac.FH;
import com.baidu.superroot.common.AlarmUtil;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.network.engine.SuperServiceEngine;
import com.daldato.appupdate.UpdateManager;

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
    public static List<java.io.Serializable> downloadTransactionList =
            Collections.synchronizedList(new ArrayList<java.io.Serializable>());

    private static volatile Handler sHandler;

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
        } else if (ACTION_UGD_CANCEL.equals(action)) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
            mCheckUgdTimes = MAX_UGD_OFFERS;
        }
    }

    /**
     * The daily check: the cloud settings of every category into Preferences, the next day's alarm,
     * and the app-update alarm again where the cloud changed its period.
     */
    private void refreshCloudSettings() {
        Preferences pref = new Preferences(this);
        long gap = pref.getCheckAppUpdateTimeGap();
        SuperServiceEngine engine = new SuperServiceEngine(this, null);
        for (int category = 0; category <= 3; category++) {
            engine.refeshPullInfo(category);
        }
        AlarmUtil.setUgdAlarm1Day(this, false);
        if (pref.getCheckAppUpdateTimeGap() != gap) {
            AlarmUtil.setCheckAppUpdateAlarm(this);
        }
    }
}
