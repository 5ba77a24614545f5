/*
 * Turns superuser request broadcasts into log records and toasts. Each broadcast may first send an
 * analytics report and store the time of it. If logging or toasts are enabled, a request from
 * another uid that has a desired uid and an action becomes a LogEntry labelled with the app's
 * name. That entry is written to the log, and for apps whose policy is '-' a granted or denied
 * toast is shown; both steps are gated by shouldNotify on the package's permission entry. The
 * static toast fields are shared by every receiver instance, so the toast throttle holds across
 * broadcasts.
 */
package com.daldato.superuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.resid.ResourceIds;
import com.daldato.superuser.update.PermissionEntry;

import dxsu.stats.Analytics;
import dxsu.data.AppLookup;
import dxsu.data.LogEntry;
import dxsu.data.LogWriter;
import dxsu.data.PermissionManager;
import dxsu.util.DebugLog;
import dxsu.util.PermissionUtils;
import dxsu.util.SettingsStore;
import dxsu.resources.ResourceHolder;

public class SuReceiver extends BroadcastReceiver {
    private static long lastToastTime;
    private static int lastToastUid;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The default of 0 makes the first broadcast report. Because the stored time is then set
        // to now, a later broadcast in a later millisecond passes this check again.
        if (SettingsStore.getLastReportTime(context, 0L) < now) {
            Analytics.getInstance(context).report("root", "br", Integer.valueOf(1));
            SettingsStore.setLastReportTime(context, now);
        }
        boolean log = PermissionUtils.isLogEnabled(context);
        boolean toast = PermissionUtils.isToastEnabled(context);
        if (log || toast) {
            String command = intent.getStringExtra("command");
            int uid = intent.getIntExtra("uid", -1);
            // Drops broadcasts with no uid and those caused by this app's own uid.
            if (uid != -1 && uid != context.getApplicationInfo().uid) {
                if (intent.getIntExtra("desired_uid", -1) != -1) {
                    String action = intent.getStringExtra("action");
                    if (action != null) {
                        intent.getStringExtra("from_name");
                        intent.getStringExtra("desired_name");
                        LogEntry entry = new LogEntry();
                        entry.command = command;
                        // Any action other than "allow", including an unknown one, is recorded as
                        // denied.
                        entry.allowed = "allow".equals(action);
                        entry.timestamp = System.currentTimeMillis();
                        AppLookup app = PermissionUtils.findApp(context, uid);
                        if (app == null) {
                            // Falls back to a lookup built only from the uid when no known app
                            // matches.
                            app = new AppLookup(uid);
                        }
                        AppInfo info = app.getAppInfo();
                        // With no app info, neither a log entry nor a toast is produced, even if
                        // both are enabled.
                        if (info == null) {
                            DebugLog.log("SuReceiver", "no app found for uid: " + uid);
                            return;
                        }
                        entry.appName = info.getLabel();
                        // shouldNotify reads the permission entry again for the toast check below,
                        // so each check sees the entry as it is at that moment.
                        if (log && shouldNotify(context, info.packageName)) {
                            LogWriter.insert(context, entry);
                        }
                        if (app.policy == '-' && toast && shouldNotify(context, info.packageName)) {
                            // Uptime is used instead of wall-clock time, so changing the system
                            // clock does not reset the throttle.
                            long uptime = SystemClock.uptimeMillis();
                            // Show at most one toast per uid every 10 seconds
                            if (lastToastUid != uid || uptime >= ((long) 10000) + lastToastTime) {
                                // Example: if uid 10050 toasted at uptime 5000, another broadcast
                                // from it at 12000 is skipped because 12000 < 15000. A different
                                // uid at 12000 shows a toast and becomes the tracked uid.
                                lastToastTime = uptime;
                                lastToastUid = uid;
                                String text;
                                if ("allow".equals(action)) {
                                    ResourceIds resourceIds = ResourceHolder.resourceIds;
                                    text = context.getString(R.string.superuser_granted, new Object[]{entry.appName});
                                } else {
                                    ResourceIds resourceIds2 = ResourceHolder.resourceIds;
                                    text = context.getString(R.string.superuser_denied, new Object[]{entry.appName});
                                }
                                SuApplication.showToastText(text, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    // Entries with state 1 and type 0 or 1 suppress logging and toasts
    private boolean shouldNotify(Context context, String packageName) {
        PermissionEntry entry = PermissionManager.from(context).getEntry(packageName);
        // Example: type 1 with state 1 returns false; type 2 with state 1, or a package with no
        // entry, returns true.
        return entry == null || (entry.type != 0 || entry.state != 1) && (entry.type != 1 || entry.state != 1);
    }
}
