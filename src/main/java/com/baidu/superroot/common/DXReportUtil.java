/*
 * Turns app events into analytics reports. Most static methods pick a group and a label, or build
 * a small JSONObject, and pass it to the ReportSender singleton for the given context, usually
 * with a value of 1. The lazily created instance also owns the keep-alive schedule.
 * startKeepAliveService reads the stored keep-alive time from Preferences, works out a first delay
 * and registers a repeating AlarmManager alarm that starts AlarmService. cancelKeepAlive removes
 * that alarm through the same cached PendingIntent. Other instance methods forward start and alive
 * pings to DxServiceClient, submit feedback through DXFBManagerMulti and build one-off device and
 * memory snapshots, while the static reporters share no state and can be called in any order.
 */
package com.baidu.superroot.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.sofire.ac.FH;
import com.baidu.superroot.ScanAppInfoUtil;
import com.baidu.superroot.SuApplication;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.AlarmService;
import com.daldato.dxservice.core.DxServiceClient;
import com.daldato.feedback.DXFBManagerMulti;
import com.daldato.feedback.model.FeedBackTopic;
import com.daldato.feedback.model.PersonInfo;
import com.daldato.optimizer.utils.ActivityUtil;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.HttpUtil;
import com.daldato.optimizer.utils.MemoryUtil;
import com.daldato.optimizer.utils.StorageUtil;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.TimeFormatter;
import com.daldato.superuser.util.UidEntryStore;

import dxsu.notification.NotificationRecord;
import dxsu.reflect.SettingsHelper;
import dxsu.report.ReportKeys;
import dxsu.report.ReportSender;
import dxsu.token.TokenProvider;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, with a private constructor, so the only instance is the one getInstance creates. The
 * static reporters below need no instance at all.
 */
public final class DXReportUtil {

    /**
     * Copies BuildSettings.devBuild once, when the class loads. The guarded ExceptionLogger calls
     * below only run when it is true, so release builds swallow those exceptions silently.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;

    /**
     * Guards the slow path of getInstance so that threads racing on the first call agree on one
     * instance.
     */
    private static Lock sLock = new ReentrantLock();
    /**
     * Set once by getInstance and never cleared afterwards, so the keep-alive PendingIntent cached
     * on it lives as long as the class stays loaded.
     */
    private static DXReportUtil mInstance = null;

    /**
     * Built lazily by getKeepAlivePendingIntent. The set and cancel paths both read it, so they
     * always refer to the same alarm target.
     */
    private PendingIntent mKeepAlivePendingIntent;

    private DXReportUtil() {
    }

    /**
     * Double-checked creation. The unlocked test returns at once after the first call. The second
     * test under sLock stops two threads that both saw null from each building their own instance.
     * Unlocking in finally keeps the lock from being left held if construction throws.
     */
    public static DXReportUtil getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        try {
            sLock.lock();
            if (mInstance == null) {
                mInstance = new DXReportUtil();
            }
            return mInstance;
        } finally {
            sLock.unlock();
        }
    }

    /**
     * Public start-up hook whose only effect is to schedule the keep-alive alarm. It is safe to
     * call repeatedly, because startKeepAliveService cancels before it re-registers.
     */
    public void initial(Context context) {
        final long t = System.currentTimeMillis();
        // The first trigger comes from the stored keep-alive time, so calling this again soon
        // after a previous run does not fire the service at once.
        startKeepAliveService(context);
    }

    /**
     * Wraps the contact string in a PersonInfo and the message text in a FeedBackTopic, then
     * submits them with the caller's type. The third argument is always null here, and the caller
     * learns the outcome only through callBack.
     */
    public void feedback(Context context, int type, String mobile, String text,
                         DXFBManagerMulti.FeedBackTopicOperationCallBack callBack) {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setContact(mobile);
        FeedBackTopic feedBack = new FeedBackTopic(text);

        DXFBManagerMulti.getInstance(context).insertNewFeedBackTopic(type, feedBack, null,
                personInfo, callBack);
    }

    private void initial(Context context, String mobile, String version, String news,
                         String help) {

        startKeepAliveService(context);
    }

    /**
     * Forwards straight to the DxServiceClient singleton for this context; reportAlive below
     * differs only in the client call it makes.
     */
    public void reportStart(Context context) {
        DxServiceClient.getInstance(context).start();
    }

    public void reportAlive(Context context) {
        DxServiceClient.getInstance(context).alive();
    }

    public void enterMainUI(Context context) {
    }

    public void enterSecurity(Context context) {
    }

    public void enterSuperManager(Context context) {
    }

    public void clickSuperManager(Context context) {
    }

    public void testEnterSuperManager(Context context) {
    }

    public void enterAutoStartManager(Context context) {
    }

    public void clickAutoStartManager(Context context) {
    }

    public void enterRecommendation(Context context) {
    }

    public void isRoot(Context context) {
    }

    public void isObtainedRoot(Context context, boolean isRoot) {
    }

    public void md5SUFile(Context context) {
    }

    public void autoStartApplist(Context context) {
    }

    public void turnedOffAutoStartApplist(Context context, String[] applist) {
    }

    public void downloadedSuccessApp(Context context, String[] pkgs) {
    }

    public void downloadedFailureApp(Context context, String[] pkgs) {
    }

    public void isInstalledApps(Context context, String[] pkgs) {
        Preferences p = new Preferences(context);
        if (!p.getUEState()) {
        }
    }

    /**
     * Searches the directories in the PATH environment variable, in order, for an entry named su.
     * Returns the path of the first match, or null when PATH is unset, empty or has no match.
     */
    private String findSuShellBin() {
        final String path = System.getenv("PATH");
        if (path == null || path.length() == 0) {
            return null;
        }

        // Splits on the colon separator. For example, a PATH of /sbin:/system/bin checks /sbin/su
        // first and then /system/bin/su.
        final String[] paths = path.split(":");
        for (String dir : paths) {
            File file = new File(dir, "su");
            // Only existence is tested. The entry's type and permissions are not checked, so the
            // first existing su entry wins.
            if (file.exists()) {
                return file.getPath();
            }
        }

        return null;
    }

    /**
     * Identifies the keep-alive PendingIntent. The set path and the cancel path both depend on
     * receiving an equal PendingIntent, so both must use this same code.
     */
    private static final int REQUEST_CODE = 1000;

    /**
     * Built on the first call from the context passed then; later contexts only reuse the cached
     * object. FLAG_UPDATE_CURRENT makes the system return an existing matching PendingIntent (same
     * service intent and request code) with its extras updated. An alarm registered by an earlier
     * process can therefore still be matched and cancelled.
     */
    private PendingIntent getKeepAlivePendingIntent(Context context) {
        if (mKeepAlivePendingIntent == null) {
            Intent intentAlive = new Intent(context, AlarmService.class);
            mKeepAlivePendingIntent = PendingIntent.getService(
                    context, REQUEST_CODE, intentAlive,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return mKeepAlivePendingIntent;
    }

    /**
     * Removes the repeating alarm that startKeepAliveService registers. AlarmManager matches
     * alarms by an equal PendingIntent, which is why both methods go through
     * getKeepAlivePendingIntent. Any exception is swallowed and is logged only in dev builds.
     */
    public void cancelKeepAlive(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            am.cancel(getKeepAlivePendingIntent(context));
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Registers the repeating alarm that starts AlarmService. The period is 600 seconds in dev
     * builds and 86400 seconds in release builds. The first trigger is delayed only if the stored
     * keep-alive time falls within the last period. This method reads the stored time but never
     * writes it.
     */
    public void startKeepAliveService(Context context) {
        // Whole seconds since the epoch, which is the unit the stored keep-alive time is compared
        // against.
        long now = System.currentTimeMillis() / 1000;
        Preferences p = new Preferences(context);
        long next = p.getKeepAliveTime();
        int delta = 0;
        // A delay is used only when the stored time is not in the future and is less than one
        // period old. A future time, or one a full period or more in the past, leaves delta at 0
        // and the alarm fires right away. Release example: now 1,000,000 and next 999,000 give
        // 999,000 + 86,400 > 1,000,000, so delta = 85,400 seconds.
        if ((next <= now) && (next + (BuildSettings.devBuild ? 600 : 86400) > now)) {
            delta = (int) (next + (BuildSettings.devBuild ? 600 : 86400) - now);
        }
        // delta is at most one period (86,400), so delta * 1000 (86,400,000 milliseconds) still
        // fits in an int before it widens to long. The base is elapsedRealtime because the alarm
        // below runs on the elapsed-since-boot clock, not on wall time.
        long startTime = SystemClock.elapsedRealtime() + delta * 1000;

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // Dropping any existing registration first means a repeat call fully replaces the old
            // start time and interval.
            am.cancel(getKeepAlivePendingIntent(context));
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        try {
            // ELAPSED_REALTIME_WAKEUP measures from boot and wakes the device when it fires. The
            // interval is the same 600 or 86400 seconds, multiplied by 1000 for milliseconds. Any
            // failure here leaves no alarm registered, because the cancel above has already run.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, (BuildSettings
                    .devBuild ? 600 : 86400) * 1000, getKeepAlivePendingIntent(context));
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public void isInstallShoujiWeishi(Context context, boolean isInstalled, int source) {
    }


    public void sencondActive() {
    }

    /**
     * A type of 1 selects the w_root report. Every other value, including 0 and negatives, selects
     * b_root. Both reports carry the same package payload from getBwJson and go through the plain
     * json call.
     */
    public static void getBwUdcData(Context context, int type, String packageName) {
        if (type == 1) {
            // 白名单
            ReportSender.getInstance(context).json("w_root", getBwJson(packageName));
        } else {
            // 黑名单
            ReportSender.getInstance(context).json("b_root", getBwJson(packageName));
        }
    }

    /**
     * Builds an object with the package name and the current wall-clock time in milliseconds. If
     * building throws, it returns null instead, so callers can pass null on to ReportSender.
     */
    private static JSONObject getBwJson(String packageName) {

        JSONObject bwJson = null;
        try {
            bwJson = new JSONObject();
            bwJson.put("pkg", packageName);
            bwJson.put("Client_datetime", System.currentTimeMillis());
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            bwJson = null;
        }
        return bwJson;
    }

    /**
     * Counts under the root group, with one label for launcher starts and another for every other
     * entry path.
     */
    public static void uploadEnterMainRootNumber(Context context, boolean fromLauncher) {

        if (fromLauncher) {
            ReportSender.getInstance(context).count("root", "gn", 1);
        } else {
            ReportSender.getInstance(context).count("root", "zj", 1);
        }
    }

    /**
     * Each of these root counters adds one under the shared root group, and only the label tells
     * the events apart. A new event must use a label that no other root counter in this class
     * already uses, or the two events will be merged.
     */
    public static void uploadClickRootButtonNumber(Context context) {

        ReportSender.getInstance(context).count("root", "bt", 1);
    }

    public static void uploadRootStopNumber(Context context) {

        ReportSender.getInstance(context).count("root", "st", 1);
    }

    /**
     * Zero counts as success: any value of 0 or more goes to s_u, and only negatives go to f_a.
     */
    public static void uploadRootResultNumber(Context context, int resetCode) {
        if (resetCode >= 0) {
            ReportSender.getInstance(context).count("root", "s_u", 1);
        } else {
            ReportSender.getInstance(context).count("root", "f_a", 1);
        }
    }

    /**
     * Uses the same sign test as uploadRootResultNumber, with 0 again counted as success, but
     * under the result-page labels s_s and f_s.
     */
    public static void uploadRootResultPageNumber(Context context, int resetCode) {
        if (resetCode >= 0) {
            ReportSender.getInstance(context).count("root", "s_s", 1);
        } else {
            ReportSender.getInstance(context).count("root", "f_s", 1);
        }
    }

    public static void uploadStartManagerMobileNumber(Context context) {
        ReportSender.getInstance(context).count("root", "m_b", 1);
    }

    public static void uploadTellProgrammerGGNumber(Context context) {
        ReportSender.getInstance(context).count("root", "g_s", 1);
    }

    public static void uploadClickWhyFailNumber(Context context) {
        ReportSender.getInstance(context).count("root", "w_f", 1);
    }

    public static void uploadShowSecurityNumber(Context context) {
        ReportSender.getInstance(context).count("root", "p_c", 1);
    }

    public static void uploadEnterWeishiRecomdNumber(Context context) {
        ReportSender.getInstance(context).count("root", "p_c_p", 1);
    }

    /**
     * Here the group is fixed and the caller's label varies, the reverse of the root counters.
     * Each distinct label becomes its own counter under f_d.
     */
    public static void uploadDownloadFreeNumber(Context context, String label) {
        ReportSender.getInstance(context).count("f_d", label, 1);
    }

    /**
     * Same pattern as uploadDownloadFreeNumber: a fixed group, with the caller's label as the
     * counter name.
     */
    public static void uploadDownloadWeiShiSuccessNumber(Context context, String label) {
        ReportSender.getInstance(context).count("d_s", label, 1);
    }

    public static void uploadInstallWeiShiByMeNumber(Context context, String label) {
        ReportSender.getInstance(context).count("d_s_st", label, 1);
    }

    public static void uploadEnterPrivPageNumber(Context context) {
        ReportSender.getInstance(context).count("root", "y_s", 1);
    }

    public static void uploadEnterNotifyPageNumber(Context context) {
        ReportSender.getInstance(context).count("root", "t_z", 1);
    }

    public static void uploadEnterSeltBootPageNumber(Context context) {
        ReportSender.getInstance(context).count("root", "z_q", 1);
    }

    public static void uploadEnterRootManagePageNumber(Context context) {
        ReportSender.getInstance(context).count("root", "q_x", 1);
    }

    public static void uploadClickMoreNumber(Context context) {
        ReportSender.getInstance(context).count("root", "g_d", 1);
    }

    public static void uploadEnterAppManageNumber() {
    }

    public static void upLoadEnterSystemAppManagerNumber(Context context) {
        ReportSender.getInstance(context).count("root", "ap", 1);
    }

    public static void upLoadEnterUserAppManagerNumber(Context context) {
        ReportSender.getInstance(context).count("root", "sf_m", 1);
    }

    /**
     * The system-app and user-app uninstall counters use separate groups (d_ap and sf_d), each
     * keyed by the caller's label.
     */
    public static void upLoadUninstallSystemApp(Context context, String label) {
        ReportSender.getInstance(context).count("d_ap", label, 1);
    }

    public static void upLoadUninstallUserApp(Context context, String label) {
        ReportSender.getInstance(context).count("sf_d", label, 1);
    }

    public static void uploadEnterAppSettingNumber(Context context) {
        ReportSender.getInstance(context).count("root", "rjs", 1);
    }

    public static void uploadEnterJingPinNumber(Context context) {
        ReportSender.getInstance(context).count("root", "j_p", 1);
    }

    /**
     * The j_p_ groups share one pattern: download, install and success each have their own group,
     * and the label is passed through unchanged.
     */
    public static void uploadDownXAppNumber(Context context, String label) {
        ReportSender.getInstance(context).count("j_p_d", label, 1);
    }

    /**
     * Treats the label as a package name and looks it up. If the lookup throws, for example
     * because the package is not installed, info stays null. The count call is still made in that
     * case, but with a value of 0 instead of 1.
     */
    public static void uploadInstallXAppNumber(Context context, String label) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(label, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {

        }

        // Example: a label naming an installed package sends value 1 under j_p_st, and a label
        // with no matching package sends 0.
        ReportSender.getInstance(context).count("j_p_st", label, info == null ? 0 : 1);
    }

    public static void uploadDownXAppSuccessNumber(Context context, String label) {
        ReportSender.getInstance(context).count("j_p_s", label, 1);
    }

    // Collects the current on/off states of several settings and reports them together.
    public static void uploadCheckStatusByType(Context context) {
        Preferences p = new Preferences(context);
        JSONObject root_states = new JSONObject();
        Preferences p2 = new Preferences(context);
        // All the puts share one try. A JSONException stops at the failing key and skips the keys
        // after it, but the partly filled object is still sent after the catch.
        try {
            // Reads the system adb_enabled setting through SettingsHelper, passing the two extra
            // integer arguments as given.
            int debugState = SettingsHelper.getIntSetting(
                    context.getContentResolver(), "adb_enabled", 0, 1);
            root_states.put("yx", debugState);
            root_states.put("ys", p.get100702026Status());
            root_states.put("qx", p.get100702027Status());
            root_states.put("qt", p.get100702028Status());
            // UidEntryStore answers are mapped to the integers 1 and 0, not stored as JSON
            // booleans. The sleep flags read from p2 below use the same mapping.
            root_states.put("cx", UidEntryStore.isRootAuthorized(context) ? 1 : 0);
            root_states.put("rz", UidEntryStore.hasRootEntry(context) ? 1 : 0);
            root_states.put("cy", p.get100702039Status());
            root_states.put("az", UidEntryStore.isAlwaysAllowed(context) ? 1 : 0);
            root_states.put("a_sleep", p2.isBanStopAppAwakened() ? 1 : 0);
            root_states.put("t_sleep", p2.isAutomaticConfig() ? 1 : 0);
            root_states.put("nas",
                    (UidEntryStore.isNasEnabled(context) ? 1 : 0));

        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        // Runs outside the try, so a report goes out even when building the object above failed
        // partway.
        ReportSender.getInstance(context).json("sw_st", root_states);

    }

    /**
     * These log-page counters come in pairs under root: one label for entering a log page and one
     * for clearing it.
     */
    public static void uploadEnterShouquanLogNumber(Context context) {
        ReportSender.getInstance(context).count("root", "sqrz", 1);
    }

    public static void uploadDelShouquanLogNumber(Context context) {
        ReportSender.getInstance(context).count("root", "sqrzc", 1);
    }

    public static void uploadEnterPrivLogNumber(Context context) {
        ReportSender.getInstance(context).count("root", "ysrz", 1);
    }

    public static void uploadDelPrivLogNumber(Context context) {
        ReportSender.getInstance(context).count("root", "ysrzc", 1);
    }

    public static void uploadEnterNotifyLogNumber(Context context) {
        ReportSender.getInstance(context).count("root", "tzlrz", 1);
    }

    public static void uploadDelNotifyLogNumber(Context context) {
        ReportSender.getInstance(context).count("root", "tzlrzc", 1);
    }

    public static void uploadEnterAboutNumber(Context context) {
        ReportSender.getInstance(context).count("root", "gyc", 1);
    }

    public static void uploadClickUpdateBtnNumber(Context context) {
        ReportSender.getInstance(context).count("root", "jcgx", 1);
    }

    public static void uploadEnterFAQNumber(Context context) {
        ReportSender.getInstance(context).count("root", "cjwt", 1);
    }

    public static void uploadEnterFeedbackNumber(Context context) {
        ReportSender.getInstance(context).count("root", "yjfk", 1);
    }

    /**
     * The two self-uninstall steps, starting and continuing, are counted separately so that the
     * two totals can be compared.
     */
    public static void uploadUnInstallSelfAppNumber(Context context) {
        ReportSender.getInstance(context).count("root", "c_dl", 1);
    }

    public static void uploadContinueUnInstallSelfAppNumber(Context context) {
        ReportSender.getInstance(context).count("root", "jx_dl", 1);
    }

    /**
     * Counted once per dialog display, and separate from the four choice counters below.
     */
    public static void uploadPermDialogShowNumber(Context context) {

        ReportSender.getInstance(context).count("root", "p_auth_d", 1);

    }

    /**
     * The four permission-dialog choices each have their own group, from auth_d1 to auth_d4. The
     * caller's label becomes the counter name, so the same label can appear in several of these
     * groups.
     */
    public static void uploadPermDialogRememberAndAllow(Context context, String label) {

        ReportSender.getInstance(context).count("auth_d1", label, 1);

    }

    public static void uploadPermDialogAllow(Context context, String label) {

        ReportSender.getInstance(context).count("auth_d2", label, 1);

    }

    public static void uploadPermDialogRememberAndReject(Context context, String label) {

        ReportSender.getInstance(context).count("auth_d3", label, 1);
    }

    public static void uploadPermDialogReject(Context context, String label) {

        ReportSender.getInstance(context).count("auth_d4", label, 1);
    }

    /**
     * The caller's label is the counter name under daz, so each distinct button label gets its own
     * tally.
     */
    public static void uploadInstallPageBtnClick(Context context, String label) {

        ReportSender.getInstance(context).count("daz", label, 1);
    }

    public static void uploadNewInstallPushPermNotificationNumber(Context context) {

        ReportSender.getInstance(context).count("root", "ystz", 1);
    }

    public static void uploadNewInstallClickPushPermNotificationNumber(Context context) {

        ReportSender.getInstance(context).count("root", "ystzd", 1);
    }

    public static void uploadSilentInstallShowDialogNumber(Context context) {

        ReportSender.getInstance(context).count("root", "jm", 1);
    }

    public static void uploadSilentInstllAllowNumber(Context context) {

        ReportSender.getInstance(context).count("root", "jm_p", 1);
    }

    public static void uploadSlientInstallRejectNumber(Context context) {

        ReportSender.getInstance(context).count("root", "jm_s", 1);
    }

    /**
     * Counts under auth_m keyed by the caller's label. This group is separate from the auth_d
     * groups used by the permission-dialog choices.
     */
    public static void uploadRootPermissionDilaogNumber(Context context, String label) {

        ReportSender.getInstance(context).count("auth_m", label, 1);
    }

    public static void uploadAppPermissionStatus(Context context, String label) {

        ReportSender.getInstance(context).count("pm_ch", label, 1);
    }

    public static void uploadRootTimeOutNumber(Context context) {

        // The label is empty, so every call adds to one single counter under root_15.
        ReportSender.getInstance(context).count("root_15", "", 1);

    }

    /**
     * The caller's label becomes the counter under sw_op. The next method uses the neighbouring
     * sw_op1 group through countAsync.
     */
    public static void uploadInstallDelFile(Context context, String label) {

        ReportSender.getInstance(context).count("sw_op", label, 1);
    }

    public static void uploadClickPermDlg(Context context, String label) {

        // Unlike the root counters above, this one goes through countAsync.
        ReportSender.getInstance(context).countAsync("sw_op1", label, 1);
    }

    public static void uploadJpAppUninstallNumber(Context context, String label) {

        ReportSender.getInstance(context).countAsync("un_install", label, 1);
    }

    /**
     * Null or empty labels are dropped without any report, so only named apps are counted under
     * app_d. The permit counterpart below applies the same filter.
     */
    public static void uploadAppRootRequestDeny(Context context, String label) {
        if (label != null && !label.equals("")) {
            ReportSender.getInstance(context).countAsync("app_d", label, 1);
        }
    }

    public static void uploadAppRootRequestPermit(Context context, String label) {
        if (label != null && !label.equals("")) {
            ReportSender.getInstance(context).countAsync("app_p", label, 1);
        }
    }

    /**
     * Scans all apps, turns each into an entry with the package name and an enabled flag, and
     * sends the list as one string report.
     */
    public static void uploadAppAutoStart(Context context) {
        ScanAppInfoUtil scanAppManager = new ScanAppInfoUtil();
        // scanAll can return null. In that case, as with an empty list, the array stays empty and
        // nothing is sent.
        List<ApkModel> allAppList = scanAppManager.scanAll(context);
        JSONArray jsonArray = new JSONArray();
        if (allAppList != null) {
            for (int i = 0; i < allAppList.size(); i++) {
                ApkModel apk_info = allAppList.get(i);
                JSONObject jsonItem = new JSONObject();
                // Entries with no package name are skipped outright, not sent without the packName
                // key.
                if (apk_info.getPkgName() != null) {
                    try {
                        jsonItem.put("packName", apk_info.getPkgName());
                        // The status is sent as the string 1 or 0, not as a number. Any state
                        // other than RECEIVER_ENABLE, including unknown values, becomes 0.
                        if (apk_info.getState() == ReceiverModel.RECEIVER_ENABLE) {
                            jsonItem.put("status", "1");
                        } else {
                            jsonItem.put("status", "0");
                        }
                        jsonArray.put(jsonItem);
                    } catch (JSONException e) {
                        if (DEBUG) {
                            ExceptionLogger.log(e);
                        }
                    }
                }
            }
        }

        // Only non-empty arrays are reported. The array is serialised to text and sent through
        // stringAsync, not as a JSON report.
        if (jsonArray.length() > 0) {
            ReportSender.getInstance(context).stringAsync(context, "app_start",
                    jsonArray.toString());
        }
    }

    /**
     * The four non-root groups (app_m_r, app_s, app_u, app_s_u) each take the caller's label as
     * the counter name.
     */
    public static void uploadNotRootDownloadBdws(Context context, String label) {
        ReportSender.getInstance(context).countAsync("app_m_r", label, 1);
    }

    public static void uploadNotRootDownloadSuccessBdws(Context context, String label) {
        ReportSender.getInstance(context).countAsync("app_s", label, 1);
    }

    public static void uploadNotRootStartInstallBdws(Context context, String label) {
        ReportSender.getInstance(context).countAsync("app_u", label, 1);
    }

    public static void uploadNotRootInstallSuccessBdws(Context context, String label) {
        ReportSender.getInstance(context).countAsync("app_s_u", label, 1);
    }

    public static void uploadPermDbDownloadSuccess(Context context, String label) {
        ReportSender.getInstance(context).countAsync("data_u", label, 1);
    }

    private static String getUninstallAppReportUrl(Context context) {
        return "";
    }

    /**
     * Goes around ReportSender and calls HttpUtil.upload directly with the URL from
     * getUninstallAppReportUrl. Only HttpUtil.HttpException and IOException are caught, and they
     * are logged in dev builds only. Any other exception reaches the caller.
     */
    public static void uploadContinueUninstllSelfNumber(
            Context context) {
        final String url = getUninstallAppReportUrl(context);
        try {
            HttpUtil.upload(context, url);
        } catch (HttpUtil.HttpException e) {
            if (BuildSettings.devBuild) {
                ExceptionLogger.log(e);
            }
        } catch (IOException e) {
            if (BuildSettings.devBuild) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Returns without reporting when either package name is null. After that, a JSONException
     * during the puts still lets the object, with whatever keys it already has, be sent.
     */
    public static void uploadBlockingAwakeDialogNumber(Context context, String from, String to) {
        if (from == null || to == null) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("d_s", from);
            jo.put("d_d", to);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        ReportSender.getInstance(context).jsonAsync("d_sleep", jo);
    }

    /**
     * Has the same guard and payload shape (d_s and d_d) as uploadBlockingAwakeDialogNumber, but
     * is sent as the ds_sleep report.
     */
    public static void uploadAwakingByStartActivityNumber(Context context, String from, String to) {
        if (from == null || to == null) {
            return;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("d_s", from);
            jo.put("d_d", to);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        ReportSender.getInstance(context).jsonAsync("ds_sleep", jo);
    }

    /**
     * Counts with the fixed label p_sleep_s under the d_sleep group.
     */
    public static void uploadBlockingAwakePageNumber(Context context) {
        ReportSender.getInstance(context).countAsync("d_sleep", "p_sleep_s", 1);
    }

    /**
     * Sends the source and target packages with two complementary flags. Nothing is reported if
     * either package is null.
     */
    public static void uploadBlockingAwakeLogs(Context context, String from, String to,
                                               boolean denied) {
        if (from == null || to == null) {
            return;
        }

        // denied true gives h 0 and z 1, and denied false gives h 1 and z 0. Exactly one of d_h
        // and d_d's neighbour d_z is therefore 1 in every report.
        int h = 1;
        int z = 0;
        if (denied) {
            h = 0;
            z = 1;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("d_s", from);
            jo.put("d_d", to);
            jo.put("d_h", h);
            jo.put("d_z", z);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        ReportSender.getInstance(context).jsonAsync("r_sleep", jo);
    }

    public static void uploadBlockingAwakeTanksPage(Context context) {
        ReportSender.getInstance(context).countAsync("d_sleep", "th_sleep", 1);
    }

    /**
     * Each scan verdict adds one under the virous group with its own label (v_d, v_ld, v_s or
     * v_o).
     */
    public static void uploadScanVirousCount(Context context) {
        ReportSender.getInstance(context).countAsync("virous", "v_d", 1);
    }

    public static void uploadScanDagnerCount(Context context) {
        ReportSender.getInstance(context).countAsync("virous", "v_ld", 1);
    }

    public static void uploadScanSafeCount(Context context) {
        ReportSender.getInstance(context).countAsync("virous", "v_s", 1);
    }

    public static void uploadScanOtherCount(Context context) {
        ReportSender.getInstance(context).countAsync("virous", "v_o", 1);
    }

    /**
     * These follow-up actions have empty labels, so each report name (virous_w, virous_t,
     * virous_l, virous_n) holds a single counter.
     */
    public static void uploadImmediatelyDeleteVirousNumber(Context context) {
        ReportSender.getInstance(context).countAsync("virous_w", "", 1);
    }

    public static void uploadDownloadSjwsDialogAfterDeleteVirousNumber(Context context) {
        ReportSender.getInstance(context).countAsync("virous_t", "", 1);
    }

    public static void uploadClickDownloadSjwsAfterDeleteVirousNumber(Context context) {
        ReportSender.getInstance(context).countAsync("virous_l", "", 1);
    }

    public static void uploadInstallSjwsSuccessAfterDeleteVirous(Context context) {
        ReportSender.getInstance(context).countAsync("virous_n", "", 1);
    }

    /**
     * The count becomes the label, and the value stays 1. The reports therefore record how often
     * each count occurred: a scan of 37 apps adds one to label 37 under scan_app.
     */
    public static void uploadScanAppCount(Context context, int count) {
        ReportSender.getInstance(context).countAsync("scan_app", String.valueOf(count), 1);
    }

    public static void uploadScanAppHasVirousCount(Context context, int count) {
        ReportSender.getInstance(context).countAsync("scan_v", String.valueOf(count), 1);
    }

    public static void uploadScanAppHasDangerCount(Context context, int count) {
        ReportSender.getInstance(context).countAsync("scan_d", String.valueOf(count), 1);
    }

    /**
     * The scan_ action counters have empty labels, so each report name here is one counter.
     */
    public static void uploadImmediatellyDeleteVirousAppNumber(Context context) {
        ReportSender.getInstance(context).countAsync("scan_w", "", 1);
    }

    public static void uploadCheckboxInDangerAppDialogNumber(Context context) {
        ReportSender.getInstance(context).countAsync("scan_g", "", 1);
    }

    public static void uploadInstallSjwsSuccessInDangerAppDialogNumber(Context context) {
        ReportSender.getInstance(context).countAsync("scan_n", "", 1);
    }

    /**
     * Uses the same count-as-label scheme as uploadScanAppCount, but for package scans under
     * scan_pkg, scan_pv and scan_pd.
     */
    public static void uploadScanPackageCount(Context context, int count) {
        ReportSender.getInstance(context).countAsync("scan_pkg", String.valueOf(count), 1);
    }

    public static void uploadScanVirousPackageCount(Context context, int count) {
        ReportSender.getInstance(context).countAsync("scan_pv", String.valueOf(count), 1);
    }

    public static void uploadScanDangerPackageCount(Context context, int count) {
        ReportSender.getInstance(context).countAsync("scan_pd", String.valueOf(count), 1);
    }

    public static void uploadImmediatelyDeleteInScanPackageDialogNumber(Context context) {
        ReportSender.getInstance(context).countAsync("scan_pw", "", 1);
    }

    public static void uploadInstallSjwsSuccessInScanPackageDialogNumber(Context context) {
        ReportSender.getInstance(context).countAsync("scan_pn", "", 1);
    }

    /**
     * The uninstall_ counters have empty labels, so each step of the self-uninstall dialog flow
     * has its own single counter.
     */
    public static void uploadUninstallSelfShowDialogNumber(Context context) {
        ReportSender.getInstance(context).countAsync("uninstall_t", "", 1);
    }

    public static void uploadUninstallSelfDialogCheckboxNumber(Context context) {
        ReportSender.getInstance(context).countAsync("uninstall_g", "", 1);
    }

    public static void uploadUninstallSelfStartDownloadSjwsNumber(Context context) {
        ReportSender.getInstance(context).countAsync("uninstall_b", "", 1);
    }

    public static void uploadUninstallSelfDownloadSjwsSuccessNumber(Context context) {
        ReportSender.getInstance(context).countAsync("uninstall_s", "", 1);
    }

    public static void uploadUninstallSelfInstallSjwsSuccessNumber(Context context) {
        ReportSender.getInstance(context).countAsync("uninstall_d", "", 1);
    }

    /**
     * Reads packageName and status straight from the record, so nRecord must not be null. A null
     * packageName leaves packname out, because org.json drops a key whose value is null.
     */
    public static void uploadNotificationStatus(Context context, NotificationRecord nRecord) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("packname", nRecord.packageName);
            jo.put("status", nRecord.status);
            ReportSender.getInstance(context).jsonAsync("notice_s", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * The sq_ counters from here on take the caller's package as the label, each event with its
     * own group.
     */
    public static void uploadPreDownaloadSJWSNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_p_d", pkg, 1);
    }

    public static void uploadSettingDowndloadSuccessOnPreDownlaodSjwsNumber(Context context,
                                                                            String pkg) {
        ReportSender.getInstance(context).countAsync("sq_p_l", pkg, 1);
    }

    /**
     * Unlike the counters around it, this one sends JSON. It pairs the package with the integer
     * rootState under sr_count, as given by the caller.
     */
    public static void uploadPreDownloadSjwsSeccussNumber(Context context, String pkg, int rootState) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("sr_pkg", pkg);
            jo.put("sr_count", rootState);
            ReportSender.getInstance(context).jsonAsync("sq_p_s", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Each of the recommendation dialogs below has one group for showing the dialog and one for
     * clicking its button, both keyed by package.
     */
    public static void uploadRecommendInstallSjdwDialogNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_t", pkg, 1);
    }

    public static void uploadClickRecommenBtnNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_a", pkg, 1);
    }

    public static void uploadClickCancelBtnNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_q", pkg, 1);
    }

    public static void uploadStartInstallSjwsNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_st", pkg, 1);
    }

    public static void uploadSettingDowndloadSuccessOnStartInstallSjwsNumber(Context context,
                                                                             String pkg) {
        ReportSender.getInstance(context).countAsync("sq_sl", pkg, 1);
    }

    public static void uploadPreInstallSjwsSuccessNubmer(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_ss", pkg, 1);
    }

    public static void uploadHasNoSafeAppShowDiaologNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_nt", pkg, 1);
    }

    public static void uploadClickRecommenBtnOnHasNoSafeAppNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_nb", pkg, 1);
    }

    public static void uploadHasCacheAppShowDiaologNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_ct", pkg, 1);
    }

    public static void uploadClickRecommenBtnOnHasCacheAppNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_cb", pkg, 1);
    }

    public static void uploadHasBackAppShowDiaologNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_bt", pkg, 1);
    }

    public static void uploadClickRecommenBtnOnHasBackAppNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_bb", pkg, 1);
    }

    public static void uploadUninstallSafeAppShowDiaologNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_ut", pkg, 1);
    }

    public static void uploadClickRecommenBtnOnUninstallSafeAppNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_ub", pkg, 1);
    }

    public static void uploadAfter7DaysShowDiaologNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_wt", pkg, 1);
    }

    public static void uploadClickRecommenBtnOnAfter7DaysNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_wb", pkg, 1);
    }

    public static void uploadAfter15DaysShowDiaologNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_ht", pkg, 1);
    }

    public static void uploadClickRecommenBtnOnAfter15DaysNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_hb", pkg, 1);
    }

    public static void uploadAllPreDownloadSjwsNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_zj", pkg, 1);
    }

    public static void uploadPreDownloadSjwsHasRivalAppNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("sq_jp", pkg, 1);
    }

    /**
     * Counts under s_install_b keyed by package, apart from the sq_ groups above.
     */
    public static void uploadInstallSjwsSuccessNumber(Context context, String pkg) {
        ReportSender.getInstance(context).countAsync("s_install_b", pkg, 1);
    }

    /**
     * Runs su -v through sh. su_v is 1 when the output contains the text com.daldato.superuser and
     * 0 otherwise. If the put fails the method returns early, so no report is sent.
     */
    public static void uploadMainSuIsOurs(Context context) {
        final String result = RootRunner.getRunCommandResult("sh", "su -v");
        boolean isOurs = result.contains("com.daldato.superuser");

        JSONObject params = new JSONObject();
        try {
            params.put("su_v", isOurs ? 1 : 0);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
            return;
        }
        // Uses the plain json call, not jsonAsync.
        ReportSender.getInstance(context).json("su_p", params);
    }

    /**
     * The sp_ reports share a pattern keyed by the caller's package. Most are counters, but the
     * two avoid-dialog reports below send the package as a plain string.
     */
    public static void uploadAlreadyDownloadSjwsOnPreDownload(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_yx", pkg, 1);
    }

    public static void uploadHasNoWifiNotPreDownloadSjwsNumber(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_mwf", pkg, 1);
    }

    /**
     * Sends the package as a plain string report through stringAsync, not as a counter.
     */
    public static void uploadJPAvoidNotShowInstallDialog(Context context, String pkg) {
        ReportSender.getInstance(context).stringAsync(context, "sp_yjp", pkg);
    }

    public static void uploadChannelAvoidNotShowInstallDialog(Context context, String pkg) {
        ReportSender.getInstance(context).stringAsync(context, "sp_yqb", pkg);
    }

    public static void uploadUnsatisfyConditionNotShowInstallDialog(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_kp", pkg, 1);
    }

    public static void uploadSatisfyConditionShowInstallDialog(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_mkp", pkg, 1);
    }

    public static void uploadClickHomeAfterShowInstallDialogNumber(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_home", pkg, 1);
    }

    public static void uploadClickBackAfterShowInstallDialogNumber(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_back", pkg, 1);
    }

    public static void uploadStartCheckInstallSjwsShowDialogNumber(Context context, String pkg) {
        ReportSender.getInstance(context).count("sp_cf", pkg, 1);
    }

    /**
     * Each ad placement has show, click and lost labels under the shared sq_ad group. Each
     * placement uses its own prefix, such as r_, p_, insb_, insd_, uinsb_, uinsd_ or r_t_.
     */
    public static void uploadRootManagerAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_show", 1);
    }

    public static void uploadRootManagerAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_click", 1);
    }

    public static void uploadRootManagerAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_lost", 1);
    }

    /**
     * A failed ad pull is sent as JSON under sq_ad, keyed by the placement's f_lost name.
     * TextUtils.isEmpty turns both null and empty messages into an empty string, so the key is
     * always present.
     */
    public static void uploadRootManagerAdLostOfPullFailedNumber(Context context, String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("r_f_lost", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadPermDialogAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "p_show", 1);
    }

    public static void uploadPermDialogAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "p_click", 1);
    }

    public static void uploadPermDialogAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "p_lost", 1);
    }

    /**
     * Unlike the other pull-failure reporters, this one URL-encodes the message as UTF-8 before
     * sending. Spaces become + and other reserved characters become percent escapes. The broad
     * catch also covers the encoding exception that URLEncoder.encode declares.
     */
    public static void uploadPermDialogAdLostOfPullFailedNumber(Context context, String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("p_f_lost", URLEncoder.encode(
                    TextUtils.isEmpty(failedMsg) ? "" : failedMsg, "utf-8"));
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadInstallStartAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "insb_show", 1);
    }

    public static void uploadInstallStartAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "insb_click", 1);
    }

    public static void uploadInstallStartAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "insb_lost", 1);
    }

    /**
     * Has the same shape as the r_f_lost reporter, under the insb_f_lost key, with no URL
     * encoding.
     */
    public static void uploadInstallStartAdLostOfPullFailedNumber(Context context,
                                                                  String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("insb_f_lost", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadInstallCompleteAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "insd_show", 1);
    }

    public static void uploadInstallCompleteAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "insd_click", 1);
    }

    public static void uploadInstallCompleteAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "insd_lost", 1);
    }

    /**
     * Uses the insd_f_lost key, with the same null-to-empty rule.
     */
    public static void uploadInstallCompleteAdLostOfPullFailedNumber(Context context,
                                                                     String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("insd_f_lost", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadUninstallStartAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "uinsb_show", 1);
    }

    public static void uploadUninstallStartAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "uinsb_click", 1);
    }

    public static void uploadUninstallStartAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "uinsb_lost", 1);
    }

    /**
     * Uses the uinsb_f_lost key, with the same null-to-empty rule.
     */
    public static void uploadUninstallStartAdLostOfPullFailedNumber(Context context,
                                                                    String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("uinsb_f_lost", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadUninstallComleteAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "uinsd_show", 1);
    }

    public static void uploadUninstallComleteAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "uinsd_click", 1);
    }

    public static void uploadUninstallComleteAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "uinsd_lost", 1);
    }

    /**
     * Uses the uinsd_f_lost key, with the same null-to-empty rule.
     */
    public static void uploadUninstallComleteAdLostOfPullFailedNumber(Context context,
                                                                      String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("uinsd_f_lost", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadRootDialogAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_t_show", 1);
    }

    public static void uploadRootDialogAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_t_click", 1);
    }

    public static void uploadRootDialogAdLostOfControlNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_t_lost", 1);
    }

    /**
     * Uses the r_t_f_lost key, with the same null-to-empty rule.
     */
    public static void uploadRootDialogAdLostOfPullFailedNumber(Context context, String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("r_t_f_lost", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * The app-recommendation placement has only show and click labels, with no lost or
     * pull-failure counterpart.
     */
    public static void uploadAppRecommendAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_j_show", 1);
    }

    public static void uploadAppRecommendAdClickNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "r_j_click", 1);
    }

    /**
     * The root and no-root variants use separate groups, sq_t_root and sq_f_root, so the caller
     * chooses the group by the root state.
     */
    public static void uploadStartInstallSjwsHasRoot(Context context, String pkg) {
        ReportSender.getInstance(context).count("sq_t_root", pkg, 1);
    }

    public static void uploadStartInstallSjwsHasNoRoot(Context context, String pkg) {
        ReportSender.getInstance(context).count("sq_f_root", pkg, 1);
    }

    /**
     * w_exit and w_sp each hold a pair of labels ending in 1 and 0, and the caller picks which one
     * to bump.
     */
    public static void uploadWithWeishiExist(Context context) {
        ReportSender.getInstance(context).count("w_exit", "exit_1", 1);
    }

    public static void uploadWithWeishiNotExist(Context context) {
        ReportSender.getInstance(context).count("w_exit", "exit_0", 1);
    }

    public static void uploadAppnameWeishiYes(Context context) {
        ReportSender.getInstance(context).count("w_sp", "sp_1", 1);
    }

    public static void uploadAppnameWeishiNo(Context context) {
        ReportSender.getInstance(context).count("w_sp", "sp_0", 1);
    }

    /**
     * Both package names are put in as given, and a null one drops its key. The dialog reports
     * from here to the interval ones share the pkg_m and pkg_s shape and differ only in report
     * name.
     */
    public static void uploadShowRecommendDialogNumber(Context context, String curPackage,
            String recommendPacakge) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            ReportSender.getInstance(context).json("sq_u_t", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadShowRecommendDialogNumberCilckInstall(Context context,
            String curPackage, String recommendPacakge) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            ReportSender.getInstance(context).json("sq_u_d", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadShowRecommendDialogNumberCilckCancel(Context context,
            String curPackage, String recommendPacakge) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            ReportSender.getInstance(context).json("sq_u_c", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadShowRecommendDialoDataNetworkNumber(Context context,
            String curPackage, String recommendPacakge) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            ReportSender.getInstance(context).json("sq_u_nt", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadShowRecommendDialoDataNetworkClickInstallBtn(Context context,
            String curPackage, String recommendPacakge) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            ReportSender.getInstance(context).json("sq_u_nd", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadShowRecommendDialoDataNetworkClickCancel(Context context,
            String curPackage, String recommendPacakge) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            ReportSender.getInstance(context).json("sq_u_nc", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * A null curPackage is replaced by an empty string so pkg_m is always sent, while a null
     * recommendPacakge still drops pkg_s. is_root goes in as a JSON boolean, not the 1 and 0
     * integers used elsewhere.
     */
    public static void uploadShowRecommendStartInstallHasRoot(Context context, String curPackage,
                                                              String recommendPacakge, boolean isRoot) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage == null ? "" : curPackage);
            jo.put("pkg_s", recommendPacakge);
            jo.put("is_root", isRoot);
            ReportSender.getInstance(context).json("sq_u_nr", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Has the same payload and null handling as the method above, but is sent as sq_u_b.
     */
    public static void uploadShowRecommendStartInstallSuccess(Context context, String curPackage,
                                                              String recommendPacakge, boolean isRoot) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage == null ? "" : curPackage);
            jo.put("pkg_s", recommendPacakge);
            jo.put("is_root", isRoot);
            ReportSender.getInstance(context).json("sq_u_b", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Adds the caller's interval string under r_day to the usual pkg_m and pkg_s pair.
     */
    public static void uploadShowInstallIntervalRecommendDialogNumber(Context context,
            String curPackage,
            String recommendPacakge, String interval) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            jo.put("r_day", interval);
            ReportSender.getInstance(context).json("sq_u_jt", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadShowInstallIntervalRecommendDialogClickInstallBtn(Context context,
            String curPackage,
            String recommendPacakge, String interval) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("pkg_m", curPackage);
            jo.put("pkg_s", recommendPacakge);
            jo.put("r_day", interval);
            ReportSender.getInstance(context).json("sq_u_jd", jo);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * The group and labels come from ReportKeys constants, not literals, so the names are defined
     * in one place.
     */
    public static void uploadAppsUpgradeDialogShowTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.UPGRADE_GROUP, ReportKeys.UPGRADE_SHOW,
                1);
    }

    public static void uploadAppsUpgradeDialogClickInstallBtn(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.UPGRADE_GROUP,
                ReportKeys.UPGRADE_INSTALL_CLICK,
                1);
    }

    public static void uploadAppsUpgradeDialogClickCancelBtn(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.UPGRADE_GROUP,
                ReportKeys.UPGRADE_CANCEL_CLICK,
                1);
    }

    public static void uploadAppsUpgradeDialogClickHome(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.UPGRADE_GROUP,
                ReportKeys.UPGRADE_HOME_CLICK,
                1);
    }

    public static void uploadAppsUpgradeDialogClickBack(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.UPGRADE_GROUP,
                ReportKeys.UPGRADE_BACK_CLICK,
                1);
    }

    /**
     * Both flags become 1 or 0 and go out as one JSON report named after the incoming group. The
     * outgoing method further down has the same shape.
     */
    public static void uploadIncomingCallsTimes(Context context, boolean siwth, boolean dialog) {
        try {
            JSONObject json = new JSONObject();
            json.put("sw_s", siwth ? 1 : 0);
            json.put("exit_w", dialog ? 1 : 0);

            ReportSender.getInstance(context).json(ReportKeys.INCOMING_GROUP, json);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Shares ReportKeys.INCOMING_GROUP with the JSON report above, but counts with the show, close
     * and warn labels.
     */
    public static void uploadIncomingCallsShowDialogTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.INCOMING_GROUP, ReportKeys.INCOMING_SHOW,
                1);
    }

    public static void uploadIncomingCallsShowDialogClickCloseTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.INCOMING_GROUP,
                ReportKeys.INCOMING_CLOSE, 1);
    }

    public static void uploadIncomingCallsShowDialogWarnningTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.INCOMING_GROUP, ReportKeys.INCOMING_WARN,
                1);
    }

    public static void uploadIncomingCallsShowDialogWarnningGetThroughTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.INCOMING_GROUP,
                ReportKeys.INCOMING_WARN_PASS, 1);
    }

    /**
     * Mirrors uploadIncomingCallsTimes, with the same flags and keys, under the outgoing group.
     */
    public static void uploadOutGoingCallsTimes(Context context, boolean siwth, boolean dialog) {
        try {
            JSONObject json = new JSONObject();
            json.put("sw_s", siwth ? 1 : 0);
            json.put("exit_w", dialog ? 1 : 0);

            ReportSender.getInstance(context).json(ReportKeys.OUTGOING_GROUP, json);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void uploadOutGoingCallsShowDialogTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.OUTGOING_GROUP, ReportKeys.OUTGOING_SHOW,
                1);
    }

    public static void uploadOutGoingCallsShowDialogClickCloseTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.OUTGOING_GROUP,
                ReportKeys.OUTGOING_CLOSE, 1);
    }

    public static void uploadOutGoingCallsShowDialogWarnningTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.OUTGOING_GROUP,
                ReportKeys.OUTGOING_WARN, 1);
    }

    public static void uploadOutGoingCallsShowDialogWarnningGetThroughTimes(Context context) {
        ReportSender.getInstance(context).count(ReportKeys.OUTGOING_GROUP,
                ReportKeys.OUTGOING_WARN_PASS, 1);
    }

    /**
     * The splash ad reuses the sq_ad group with its own show label. The pull-failure reporter
     * below follows the null-to-empty rule.
     */
    public static void uploadSplashActivityAdShowNumber(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "s_v_ad", 1);
    }

    public static void uploadSplashActivityAdLostOfPullFailedNumber(Context context,
                                                                    String failedMsg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("s_fv_ad", TextUtils.isEmpty(failedMsg) ? "" : failedMsg);
            ReportSender.getInstance(context).json("sq_ad", jo);
        } catch (JSONException e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * The update flow counts each step under sq_update: checking, needing an update, starting and
     * finishing the download, and starting and finishing the install.
     */
    public static void uploadSuperUserStartCheckUpgrade(Context context) {
        ReportSender.getInstance(context).count("sq_update", "update_ck", 1);
    }

    public static void uploadSuperUserNeedToUpgrade(Context context) {
        ReportSender.getInstance(context).count("sq_update", "update_sd", 1);
    }

    public static void uploadSuperUserStartDownloadUpgradeApk(Context context) {
        ReportSender.getInstance(context).count("sq_update", "update_db", 1);
    }

    public static void uploadSuperUserDownloadUpgradeApkSuccess(Context context) {
        ReportSender.getInstance(context).count("sq_update", "update_ds", 1);
    }

    public static void uploadSuperUserStartInstallUpgradeApk(Context context) {
        ReportSender.getInstance(context).count("sq_update", "update_ib", 1);
    }

    public static void uploadSuperUserInstallUpgradeApkSuccess(Context context) {
        ReportSender.getInstance(context).count("sq_update", "update_isd", 1);
    }

    /**
     * The category number becomes the label, so 3 becomes label 3 under the incoming group. This
     * shares the group with the show, close and warn counters.
     */
    public static void uploadIncomingCallsCategroryNumber(Context context, int categroryNum) {
        ReportSender.getInstance(context).count(ReportKeys.INCOMING_GROUP, String.valueOf(categroryNum), 1);
    }

    public static void uploadOutgoingCallsCategroryNumber(Context context, int categroryNum) {
        ReportSender.getInstance(context).count(ReportKeys.OUTGOING_GROUP, String.valueOf(categroryNum), 1);
    }

    /**
     * These update-check results are counted under the sq_ad group, not sq_update.
     */
    public static void uploadCheckAppsHasNoUpdate(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "update_no", 1);
    }

    public static void uploadCheckAppsHasUpdateNotSatisfyFiveSecond(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "update_fs", 1);
    }

    public static void uploadInstallSjzsSuccessByCheckAppsUpdate(Context context) {
        ReportSender.getInstance(context).count("sq_ad", "update_ins", 1);
    }

    /**
     * The c_rm counters cover the recommendation flow. Each step, and each network or APK
     * condition of a button click, has its own label.
     */
    public static void uploadMainActivityRecomMSIvShow(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_marmis", 1);
    }

    public static void uploadMainActivityRecomMSIvClick(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_marmic", 1);
    }

    public static void uploadRecomMSActivityUseBtnClick(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_raubc", 1);
    }

    public static void uploadRecomMSActivityUseBtnClickHasApk(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_raubcha", 1);
    }

    public static void uploadRecomMSActivityUseBtnClickNoApkWithApn(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_raubcnawa", 1);
    }

    public static void uploadRecomMSActivityUseBtnClickNoApkWithWifi(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_raubcnaww", 1);
    }

    public static void uploadRecomMSActivityUseBtnClickNoApkNoNet(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_raubcnann", 1);
    }

    public static void uploadRecomMSActivityPopupClickDownload(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_rapcd", 1);
    }

    public static void uploadRecomMSActivityUseBtnClickInstallSuccess(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_raubcis", 1);
    }

    public static void uploadPopupRecomDialogShow(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_prdsc", 1);
    }

    public static void uploadPopupRecomDialogClickBtn(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_prdcb", 1);
    }

    public static void uploadPopupRecomDialogClickBtnHasApk(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_prdcbha", 1);
    }

    public static void uploadPopupRecomDialogClickBtnNoApkWithWifi(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_prdcbnaww", 1);
    }

    public static void uploadPopupRecomDialogClickBtnNoApkWithApn(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_prdcbnawa", 1);
    }

    public static void uploadPopupRecomDialogClickBtnInstallSuccess(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_prdcbis", 1);
    }

    public static void uploadDownloadMSApkSuccessWithWifi(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_dmasww", 1);
    }

    public static void uploadDownloadMSApkSuccessWithApn(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_dmaswa", 1);
    }

    public static void uploadMSInstallWithRootBegin(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_miwrb", 1);
    }

    public static void uploadMSInstallWithRootSuccess(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_miwrs", 1);
    }

    public static void uploadMSInstallWithUnRootBegin(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_miwub", 1);
    }

    public static void uploadMSInstallWithUnRootSuccess(Context context) {
        ReportSender.getInstance(context).count("c_rm", "key_miwus", 1);
    }

    /**
     * Home-page entry and each home-page button are counted under the home_page group, one label
     * each.
     */
    public static void uploadEnterMainActivity(Context context) {
        ReportSender.getInstance(context).count("home_page", "en_h", 1);
    }

    public static void uploadRootBtnClick(Context context) {
        ReportSender.getInstance(context).count("home_page", "root_bc", 1);
    }

    public static void uploadAntivirusScanBtnClick(Context context) {
        ReportSender.getInstance(context).count("home_page", "antv_bc", 1);
    }

    public static void uploadSettingsBtnClick(Context context) {
        ReportSender.getInstance(context).count("home_page", "st_bc", 1);
    }

    public static void uploadRootManagerClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "rm_bc", 1);
    }

    public static void uploadAppManagerClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "apm_bc", 1);
    }

    public static void uploadAppPermClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "perm_bc", 1);
    }

    public static void uploadAppStealRunClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "stealr_bc", 1);
    }

    public static void uploadNotificationManagerClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "notm_bc", 1);
    }

    public static void uploadSpaceClearClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "sc_bc", 1);
    }

    public static void uploadPhoneAccClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "pacc_bc", 1);
    }

    public static void uploadYellowPageClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "yellow_bc", 1);
    }

    public static void uploadRecmAppClickBtn(Context context) {
        ReportSender.getInstance(context).count("home_page", "recm_bc", 1);
    }

    /**
     * The guide number is appended to the prefix, so guide 2 yields label guide_2 under welc.
     */
    public static void uploadWelcomeGuideShow(Context context, int guide) {
        ReportSender.getInstance(context).count("welc", "guide_" + guide, 1);
    }

    /**
     * Counts under the virus group, which is separate from the virous group used by the scan
     * counters above.
     */
    public static void uploadAntivirusScanShow(Context context) {
        ReportSender.getInstance(context).count("virus", "en_virus", 1);
    }

    public static void uploadVirusRiskShow(Context context) {
        ReportSender.getInstance(context).count("virus", "risk_show", 1);
    }

    public static void uploadAntivirusScanInstallBtnClick(Context context) {
        ReportSender.getInstance(context).count("virus", "virus_inst", 1);
    }

    /**
     * The c_ws group counts the upgrade button click, the dialog display and the dialog button
     * click.
     */
    public static void clickAppUpgradeButton(Context context) {
        ReportSender.getInstance(context).count("c_ws", "key_ck_up_bt", 1);
    }

    public static void upgradeDialogShow(Context context) {
        ReportSender.getInstance(context).count("c_ws", "key_up_di_sh", 1);

    }

    public static void clickDialogButton(Context context) {
        ReportSender.getInstance(context).count("c_ws", "key_di_in_bu", 1);
    }

    /**
     * An instance method, unlike most of the reporters. Any exception, including one thrown by
     * FH.gz, is printed with printStackTrace whatever the build type, and nothing is sent.
     */
    public void uploadSofireZid(Context context) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("so_zid", FH.gz(context));
            ReportSender.getInstance(context).jsonAsync("sofire_info", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a one-off snapshot of the device, memory, storage and this app's processes into one
     * object and sends it as env_info. Each value is added as it is read, and the send is the last
     * step inside the try. Any exception along the way therefore drops the whole report and only
     * prints a stack trace.
     */
    public void uploadEnvironmentInfo(Context context) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("token", TokenProvider.getToken(context));
            jo.put("Time Stamp", TimeFormatter.format(System.currentTimeMillis()));
            jo.put("App Version Name", PrefsStore.getAppVersionName(context, null));
            jo.put("App Version Code", PrefsStore.getAppVersionCode(context, 0));
            // Joins the release string and the API level with an underscore; for example, release
            // 9 on API level 28 gives 9_28.
            jo.put("OS Version", android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT);
            jo.put("Vendor", android.os.Build.MANUFACTURER);
            jo.put("Model", android.os.Build.MODEL);
            jo.put("CPU ABI", android.os.Build.CPU_ABI);

            // Memory
            int[] memInfo = MemoryUtil.getMemoryInfo();
            // Index 0 of the MemoryUtil result is reported as available memory and index 1 as
            // total.
            jo.put("sys_mem_available", memInfo[0]);
            jo.put("sys_mem_total", memInfo[1]);

            // Storage
            jo.put("data_space_available", StorageUtil.getDataSpaceAvailable() / (1024 * 1024));
            jo.put("data_space_total", StorageUtil.getDataSpaceTotal() / (1024 * 1024));

            ActivityManager am = ActivityUtil.getActivityManager(context);
            // memoryclass is simply left out when no ActivityManager is available.
            if (am != null) {
                jo.put("memoryclass", am.getMemoryClass());
            }

            // Native Heap
            jo.put("Debug.NativeHeapAllocated", android.os.Debug.getNativeHeapAllocatedSize());
            jo.put("Debug.NativeHeapFree", android.os.Debug.getNativeHeapFreeSize());
            jo.put("Debug.NativeHeapSize", android.os.Debug.getNativeHeapSize());

            // The report is sent only inside this branch, so a null process list means no env_info
            // report at all.
            List<ActivityManager.RunningAppProcessInfo> processes = ActivityUtil.getRunningAppProcesses(am);
            if (processes != null && processes.size() >= 0) {
                int uid = SuApplication.getApplication().getApplicationInfo().uid;
                JSONArray mia = new JSONArray();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Keeps only processes that run under this application's uid, so each of the
                    // app's processes found here adds one entry.
                    if (process.uid == uid) {
                        JSONObject joi = new JSONObject();
                        joi.put("Process", process.processName);
                        // Passes exactly one pid, so the returned array has one MemoryInfo, read
                        // at index 0.
                        android.os.Debug.MemoryInfo mi = am.getProcessMemoryInfo(new int[]{process.pid})[0];
                        joi.put("Debug.MemInfo.dalvikPss", mi.dalvikPss);
                        joi.put("Debug.MemInfo.dalvikPrivateDirty", mi.dalvikPrivateDirty);
                        joi.put("Debug.MemInfo.dalvikSharedDirty", mi.dalvikSharedDirty);
                        joi.put("Debug.MemInfo.nativePss", mi.nativePss);
                        joi.put("Debug.MemInfo.nativePrivateDirty", mi.nativePrivateDirty);
                        joi.put("Debug.MemInfo.nativeSharedDirty", mi.nativeSharedDirty);
                        joi.put("Debug.MemInfo.otherPss", mi.otherPss);
                        joi.put("Debug.MemInfo.otherPrivateDirty", mi.otherPrivateDirty);
                        joi.put("Debug.MemInfo.otherSharedDirty", mi.otherSharedDirty);
                        joi.put("Debug.MemInfo.totalPss", mi.getTotalPss());
                        joi.put("Debug.MemInfo.totalPrivateDirty", mi.getTotalPrivateDirty());
                        joi.put("Debug.MemInfo.totalSharedDirty", mi.getTotalSharedDirty());
                        mia.put(joi);
                    }
                }
                // Added even when no process matched, in which case memoryinfos is an empty array.
                jo.put("memoryinfos", mia);
                ReportSender.getInstance(context).jsonAsync("env_info", jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
