/*
 * Handles su result broadcasts. Each broadcast first bumps a report counter when the stored report
 * time is earlier than now. If notifications or toasts are enabled, it builds an SuRequest from
 * the extras and resolves the uid's app. It records the decision in auth history on a background
 * thread. For uids with no kept choice it shows a granted or denied toast, limited per uid by a
 * shared static throttle.
 */
package com.baidu.superroot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.RootLog;
import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.RootChecker;
import com.daldato.superuser.util.UidEntryStore;

import dxsu.report.ReportSender;
import dxsu.history.AuthHistoryStore;
import dxsu.permission.SuRequest;
import dxsu.bwlist.UidEntry;
import dxsu.bwlist.PermissionListManager;
import dxsu.bwstatus.AppBwStatus;

public class SuReceiver extends BroadcastReceiver {
    /**
     * Milliseconds of uptime during which a repeat toast for the same uid is suppressed.
     */
    private static final int NON_TOAST_TIME = 10000;
    /**
     * Static so the throttle carries across onReceive calls for as long as the process lives.
     */
    private static int sLastToastUid;
    private static long sLastToastTime;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (PrefsStore.getBroadcastReportTime(context, 0L) < now) {
            ReportSender.getInstance(context).count("root", "br", 1);

            PrefsStore.setBroadcastReportTime(context, now);
        }

        boolean enableNotification = UidEntryStore.isNotificationEnabled(context);
        boolean enableToast = UidEntryStore.isToastEnabled(context);
        if (!enableNotification && !enableToast) {
            return;
        }

        String suCmd = intent.getStringExtra("command");
        int uid = intent.getIntExtra("uid", -1);

        // Broadcasts for this app's own uid, or lacking uid or desired_uid, are ignored.
        if (uid == -1 || uid == context.getApplicationInfo().uid
                || intent.getIntExtra("desired_uid", -1) == -1) {
            return;
        }

        String action = intent.getStringExtra("action");
        if (action == null) {
            return;
        }

        final String fromName = intent.getStringExtra("from_name");
        final String toName = intent.getStringExtra("desired_name");

        final SuRequest request = new SuRequest();
        request.command = suCmd;
        // Any action other than "allow" is recorded as denied.
        request.allowed = "allow".equals(action);
        request.time = System.currentTimeMillis();

        UidEntry entry = UidEntryStore.getUidEntry(context, uid);
        if (entry == null) {
            entry = new UidEntry(uid);
            // '-': no choice kept for the uid (su decided without asking), the case that toasts
            entry.authState = '-';
        }

        AppInfo app = null;
        try {
            // If the lookup throws, handling stops with no history entry and no toast.
            app = entry.getAppInfo();
        } catch (Exception e) {
            // do nothing here and just return
            return;
        }

        // With no app, only a warning is logged; no history or toast follows.
        if (app == null) {
            RootLog.w("SuReceiver", "no app found for uid: " + uid);
        } else {
            request.appName = app.getDisplayName();
            request.appData = app.appData;

            if (enableNotification && isNormalBwResult(context, app.packageName)) {
                // The history write runs off the receiver thread, reading the final request
                // captured above.
                new Thread() {
                    @Override
                    public void run() {
                        AuthHistoryStore.add(context, request.appData.uid, request.appName, request.command,
                                request.allowed, request.time);
                    }
                }.start();
            }

            // When this check holds, handling stops after history and before any toast.
            if (CommonMethods.isCurrentAppSuperUserOffline(context) && RootChecker.hasRootPermission(context)) {
                return;
            }

            if (entry.authState == '-' && enableToast && isNormalBwResult(context, app.packageName)) {

                long timestamp = SystemClock.uptimeMillis();
                // Example: uid 10050 toasts at uptime 5000; another 10050 broadcast at 12000 is
                // skipped, since 12000 < 15000, but one at 15000 shows. A different uid toasts at
                // once and becomes the tracked uid.
                if (sLastToastUid != uid || timestamp >= sLastToastTime + NON_TOAST_TIME) {
                    sLastToastTime = timestamp;
                    sLastToastUid = uid;

                    // Same test as request.allowed.
                    final String toastPrefix = "allow".equals(action) ?
                            context.getString(R.string.superuser_granted, request.appName)
                            : context.getString(R.string.superuser_denied, request.appName);

                    SuApplication.reportStart();
                    SuApplication.toast(toastPrefix, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Example: mode 0 enabled 1 gives false; mode 1 enabled 0 gives true; mode 2 enabled 1 gives
     * true.
     */
    private boolean isNormalBwResult(Context context, String pkgName) {
        PermissionListManager manager = PermissionListManager.getInstance(context);
        AppBwStatus status = manager.getStatus(pkgName);

        // && binds tighter than ||, so this reads null || (A && B). Apps whose status is enabled
        // with mode 0 or 1 are not shown; an app with no status counts as normal.
        return status == null || (status.mode != 0 || status.enabled != 1)
                && (status.mode != 1 || status.enabled != 1);

    }
}
