/*
 * Acts as the process-wide entry object for a push module. A lazily created singleton holds the
 * Context and forwards app-facing calls (alias, tags, silent time, notification settings, show and
 * click reports) to helper objects. init stores the host-check flag, registers activity lifecycle
 * callbacks and picks at most one vendor push channel through reflection, then starts a background
 * thread whose last step is startDataServer. startDataServer and unload work as a pair: the first
 * registers three broadcast filters through a reflectively obtained FI instance and starts j's
 * worker, and the second unregisters those filters by the same handler names and stops j's task.
 * Shared state lives in static fields (keys, host-check and ABI flags) and in the "tcpspkmc"
 * shared preferences, which are always opened with mode 4 (MODE_MULTI_PROCESS).
 */
package com.baidu.techain.engine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.common.notification.SecNotification;
import com.baidu.techain.ac.FI;
import com.baidu.techain.x18.a.a;
import com.baidu.techain.x18.a.c;
import com.baidu.techain.x18.a.i;
import com.baidu.techain.x18.a.j;
import com.baidu.techain.x18.a_2;
import com.baidu.techain.x18.common.KeyUtil;
import com.baidu.techain.x18.common.ReceiverWork;
import com.baidu.techain.x18.common.e;
import com.baidu.techain.x18.common.f;
import com.baidu.techain.x18.common.g;
import com.baidu.techain.x18.common.q;
import com.baidu.techain.x18.common.r;
import com.baidu.techain.x18.d.b;
import com.baidu.techain.x18.d.d;
import com.baidu.techain.x18.d.d$1;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EngineImpl {
    /**
     * ABI substrings that checkAbi tests against Build.CPU_ABI and Build.CPU_ABI2.
     */
    public static final String ARMEABI = "armeabi";
    public static final String X86 = "x86";
    /**
     * Created once by getInstance and never cleared, so the Context from the first call is kept
     * for the life of the process.
     */
    private static EngineImpl sInstance;
    /**
     * Each SecNotification.getInstance call in this class reads the value held at call time, which
     * is the empty string if setSecurityVerifyInfo was never called.
     */
    public static String sAppkey = "";
    public static String sSecKey = "";
    public static boolean sHostCheckFlag = false;
    /**
     * The defaults assume an arm-only device. checkAbi only ever clears sIsArm and sets sIsX86, so
     * a later call cannot turn them back.
     */
    public static boolean sIsArm = true;
    public static boolean sIsX86 = false;
    private Context mContext;
    /**
     * Created lazily by registerReceiver and set back to null by unRegisterReceiver once
     * unregistered, so a null filter means nothing is registered for that action.
     */
    private IntentFilter mAlarmHeartFilter;
    private IntentFilter mNetChangeIntentFilter;
    private IntentFilter mScreenOnFilter;

    private EngineImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create one instance. The context
     * argument of any later call is ignored.
     */
    public static synchronized EngineImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EngineImpl(context);
        }
        return sInstance;
    }

    /**
     * Both values are stored in static fields, so they are shared by every caller in the process.
     */
    public void setSecurityVerifyInfo(String appKey, String usrKey) {
        sAppkey = appKey;
        sSecKey = usrKey;
    }

    public void setRunStatus(int runStatusflag) {
    }

    /**
     * Only the quick steps run on the caller's thread, so this returns before startup finishes. It
     * returns true even when a step throws, and each call starts another worker thread. The
     * runStatusflag argument is not read.
     */
    public synchronized boolean init(int runStatusflag, boolean HostCheckFlag) {
        try {
            f.a("Push module start.");

            // Stored before the worker thread starts, so its steps see the new value.
            sHostCheckFlag = HostCheckFlag;
            initForMonitor();
            // Runs on the caller's thread. Its reflection failures are caught inside the method
            // and do not stop the worker thread below from starting.
            registerVendorChannel();
            // Each step below has its own try, so a failing step does not skip the later ones. The
            // thread always ends by calling startDataServer.
            new Thread() {
                final public void run() {
                    try {
                        e.g(EngineImpl.this.mContext);
                        String appued = a_2.c;
                        String channelid = a_2.b;
                        e.a(EngineImpl.this.mContext.getApplicationContext(),
                                appued, "com.baidu.techain.x18", channelid, "1025003", "1025002");
                    } catch (Throwable localThrowable) {
                        e.a(localThrowable);
                    }

                    try {
                        d.a().a(EngineImpl.this.mContext);
                    } catch (Throwable localThrowable) {
                        e.a(localThrowable);
                    }

                    try {
                        Map<String, Object> params = new HashMap();
                        // The key "0" holds the same version string that checkAbi compares against
                        // the "u_c_s" preference.
                        params.put("0", "4.0.5");
                        // Key "1" takes the g.c value, which is the same value getPushUid returns.
                        params.put("1", g.c(EngineImpl.this.mContext));
                        params.put("998", g.b(EngineImpl.this.mContext));
                        params.put("999", g.d(EngineImpl.this.mContext));
                        e.a(EngineImpl.this.mContext.getApplicationContext(), "1025114", params);
                    } catch (Throwable localThrowable) {
                        e.a(localThrowable);
                    }

                    try {
                        // ReceiverWork is registered for the delayed-notify action under the
                        // handler name "handleDelayedNotificationAlarm". c.a shares this try, so
                        // it runs only if that registration did not throw.
                        b.a(new ReceiverWork(), new IntentFilter("com.baidu.techain.x18.ACTION_DELAY_NOTIFY"), "handleDelayedNotificationAlarm");
                        c.a(EngineImpl.this.mContext);
                    } catch (Throwable localThrowable) {
                        e.a(localThrowable);
                    }
                    try {
                        EngineImpl.this.startDataServer();
                    } catch (Throwable localThrowable) {
                        e.a(localThrowable);
                    }
                }
            }.start();
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }

        return true;
    }

    /**
     * Picks at most one channel, checked in this order: a manufacturer or brand match, a ROM name
     * check with a minimum version, a second brand match, then r.a and r.b. Each proxy is loaded
     * and called by reflection. If its class is not in the app, the exception lands in the outer
     * catch and no channel is registered.
     */
    private void registerVendorChannel() {
        try {
            // Case-insensitive, and either Build.MANUFACTURER or Build.BRAND may match.
            boolean isXiaomi = ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) || ("Xiaomi".equalsIgnoreCase(Build.BRAND));
            if (isXiaomi) {
                // Both manifest values must be present. Without them nothing is registered, and
                // the later branches are not tried because they sit in the else.
                Pair pair = loadManifestForMiui(this.mContext);
                if (pair != null) {
                    Class localClass = Class.forName("com.baidu.techain.push.MIUIPushProxy");
                    Method getInstanceMethod = localClass.getDeclaredMethod("getInstance", new Class[0]);
                    // getInstance is static, so it is invoked with a null receiver.
                    Object obj2 = getInstanceMethod.invoke(null, new Object[0]);
                    Method registerPushMethod = localClass.getDeclaredMethod("registerPush", new Class[]{Context.class, String.class, String.class});
                    registerPushMethod.invoke(obj2, new Object[]{this.mContext, pair.first, pair.second});
                }
            } else {
                boolean isHuawei = false;
                // The version from r.c decides the outcome. For example, 20601302 or more enables
                // this channel, a smaller nonzero value such as 20601000 goes to the report below,
                // and 0 does neither.
                if (r.a().equalsIgnoreCase("EmotionUI")) {
                    int emuiVersion = r.c(this.mContext);
                    if (emuiVersion >= 20601302) {
                        isHuawei = true;
                    } else if (emuiVersion != 0) {
                        // Version too old for vendor push: report it once per version
                        String savedVersion = this.mContext.getSharedPreferences("tcpspkmc", 4).getString("hs_ver", "");
                        if (TextUtils.isEmpty(savedVersion) || !TextUtils.equals(String.valueOf(emuiVersion), savedVersion)) {
                            q.a(this.mContext.getSharedPreferences("tcpspkmc", 4).edit().putString("hs_ver", String.valueOf(emuiVersion)));
                            try {
                                Map<String, Object> params = new HashMap();
                                params.put("0", String.valueOf(emuiVersion));
                                e.a(this.mContext.getApplicationContext(), "1025123", params);
                            } catch (Exception localException) {
                                e.a(localException);
                            }
                        }
                    }
                }
                // Unlike the other proxies, this one is given only the Context, with no manifest
                // keys.
                if (isHuawei) {
                    Class localClass = Class.forName("com.baidu.techain.push.HWPushProxy");
                    Method getInstanceMethod = localClass.getDeclaredMethod("getInstance", new Class[0]);
                    Object obj2 = getInstanceMethod.invoke(null, new Object[0]);
                    Method initMethod = localClass.getDeclaredMethod("init", new Class[]{Context.class});
                    initMethod.invoke(obj2, new Object[]{this.mContext});
                } else {
                    // Build.BRAND is compared case-insensitively against two literal strings.
                    boolean isMeizu = ("meizu".equalsIgnoreCase(Build.BRAND)) || ("22c4185e".equalsIgnoreCase(Build.BRAND));
                    if (isMeizu) {
                        Pair pair = loadManifestForMeizu(this.mContext);
                        if (pair != null) {
                            Class localClass = Class.forName("com.baidu.techain.push.MZPushProxy");
                            Method getInstanceMethod = localClass.getDeclaredMethod("getInstance", new Class[0]);
                            Object obj2 = getInstanceMethod.invoke(null, new Object[0]);
                            Method registerPushMethod = localClass.getDeclaredMethod("registerPush", new Class[]{Context.class, String.class, String.class});
                            registerPushMethod.invoke(obj2, new Object[]{this.mContext, pair.first, pair.second});
                        }
                    } else if (r.a(this.mContext)) {
                        Class localClass = Class.forName("com.baidu.techain.push.VIVOPushProxy");
                        Method getInstanceMethod = localClass.getDeclaredMethod("getInstance", new Class[]{Context.class});
                        Object obj2 = getInstanceMethod.invoke(null, new Object[]{this.mContext});
                        Method registerPushMethod = localClass.getDeclaredMethod("registerPush", new Class[0]);
                        registerPushMethod.invoke(obj2, new Object[0]);
                    } else if (r.b(this.mContext)) {
                        // Both manifest values must be non-empty; otherwise nothing is registered.
                        Pair pair = loadManifestForOppo(this.mContext);
                        if (pair != null) {
                            Class cls = Class.forName("com.baidu.techain.push.OPPOPushProxy");
                            Method method = cls.getDeclaredMethod("getInstance", new Class[]{Context.class});
                            Object obj = method.invoke(null, new Object[]{this.mContext});
                            Method method1 = cls.getDeclaredMethod("registerPush", new Class[]{String.class, String.class});
                            method1.invoke(obj, new Object[]{pair.first, pair.second});
                        }
                    }
                }
            }
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA. Returns a pair only when both meta-data strings
     * are non-empty. If the app declares no meta-data, metaData is null, and the resulting
     * exception is caught and null is returned.
     */
    private Pair<String, String> loadManifestForOppo(Context paramContext) {
        try {
            PackageManager pm = paramContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(paramContext.getPackageName(), 128);
            String appKey = appInfo.metaData.getString("OPPO_APPKEY");
            String appSecret = appInfo.metaData.getString("OPPO_APPSECRET");
            if ((!TextUtils.isEmpty(appKey)) && (!TextUtils.isEmpty(appSecret)))
                return Pair.create(appKey, appSecret);
        } catch (Exception localException) {
            e.a(localException);
        }

        return null;
    }

    /**
     * Same lookup as loadManifestForOppo with different keys. The first element becomes
     * registerPush's second argument and the second element its third.
     */
    private Pair<String, String> loadManifestForMeizu(Context paramContext) {
        try {
            PackageManager pm = paramContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(paramContext.getPackageName(), 128);
            String appId = appInfo.metaData.getString("MZ_APPID");
            String appKey = appInfo.metaData.getString("MZ_APPKEY");
            if ((!TextUtils.isEmpty(appId)) && (!TextUtils.isEmpty(appKey)))
                return Pair.create(appId, appKey);
        } catch (Exception localException) {
            e.a(localException);
        }
        return null;
    }

    /**
     * Public and static, unlike the other two loaders. Like them, it returns null unless both
     * meta-data strings are non-empty.
     */
    public static Pair<String, String> loadManifestForMiui(Context paramContext) {
        try {
            PackageManager pm = paramContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(paramContext.getPackageName(), 128);
            String appId = appInfo.metaData.getString("XM_APPID");
            String appKey = appInfo.metaData.getString("XM_APPKEY");
            if ((!TextUtils.isEmpty(appId)) && (!TextUtils.isEmpty(appKey)))
                return Pair.create(appId, appKey);
        } catch (Exception localException) {
            e.a(localException);
        }

        return null;
    }

    /**
     * Registration happens only when the API level is above 14 and the application context is an
     * Application. Otherwise no callbacks are added.
     */
    private void initForMonitor() {
        if ((Build.VERSION.SDK_INT > 14) && ((this.mContext.getApplicationContext() instanceof Application))) {
            ((Application) this.mContext.getApplicationContext())
                    .registerActivityLifecycleCallbacks(com.baidu.techain.x18.a.e.a());
        }
    }

    /**
     * Receivers are unregistered first. Stopping j's task sits in its own try, so a failure there
     * does not undo the unregistration.
     */
    public void unload() {
        try {
            unRegisterReceiver();
            j dataServerIns = j.a(this.mContext);
            try {
                if (dataServerIns.b_3 != null) {
                    a task = dataServerIns.b_3;
                    // This sets the static field a.c before a() is called on the task. The next
                    // startDataServer call runs the static a.c() before starting again.
                    a.c = true;
                    task.a();
                }
            } catch (Throwable localThrowable) {
                e.a(localThrowable);
            }

        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * The FI instance comes from the static getInstance of the class named by FI_CLASS. Each
     * filter is unregistered with the same package string, ReceiverWork class name and handler
     * name used in registerReceiver. Clearing each field afterward lets registerReceiver build
     * fresh filters next time.
     */
    private void unRegisterReceiver() {
        try {
            Class cls = Class.forName(FI_CLASS);
            Method method = cls.getDeclaredMethod("getInstance", new Class[0]);
            FI fiIns = (FI) method.invoke(cls, new Object[0]);
            if ((fiIns != null) && (this.mNetChangeIntentFilter != null)) {
                fiIns.ur("com.baidu.techain.x18", this.mNetChangeIntentFilter, ReceiverWork.class.getName(), "doNetChanged");
                this.mNetChangeIntentFilter = null;
            }
            if ((fiIns != null) && (this.mScreenOnFilter != null)) {
                fiIns.ur("com.baidu.techain.x18", this.mScreenOnFilter, ReceiverWork.class.getName(), "doScreenOn");
                this.mScreenOnFilter = null;
            }
            if ((fiIns != null) && (this.mAlarmHeartFilter != null)) {
                fiIns.ur("com.baidu.techain.x18", this.mAlarmHeartFilter, ReceiverWork.class.getName(), "handleHeartBeatAlarm");
                this.mAlarmHeartFilter = null;
            }

        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Forwards the flag to FI.sp under the module's package string. A reflection failure or a null
     * instance ends in the catch.
     */
    public void setBusy(boolean localboolean) {
        try {
            Class cls = Class.forName(FI_CLASS);
            Method method = cls.getDeclaredMethod("getInstance", new Class[0]);
            FI fiIns = (FI) method.invoke(cls, new Object[0]);
            fiIns.sp("com.baidu.techain.x18", localboolean);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * The order is: the static a.c(), then the j instance, then the receivers, then j.a() on a new
     * thread. It always returns true, and each call starts another thread.
     */
    public boolean startDataServer() {
        try {
            f.a("Begin to start data server.");
            a.c();
            j dataManager = j.a(this.mContext);
            registerReceiver();
            new Thread(new Runnable() {
                final public void run() {
                    dataManager.a();
                }
            }).start();
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
        return true;
    }

    /**
     * Filters that already exist are reused, so a second call without unRegisterReceiver passes
     * the same filter objects to FI.r again.
     */
    private void registerReceiver() {
        try {
            if (this.mNetChangeIntentFilter == null) {
                this.mNetChangeIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            }
            if (this.mScreenOnFilter == null) {
                this.mScreenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
            }
            if (this.mAlarmHeartFilter == null) {
                this.mAlarmHeartFilter = new IntentFilter("com.baidu.techain.x18.ACTION_HEARTBEAT");
            }
            Class localClass = Class.forName(FI_CLASS);
            Method localMethod = localClass.getDeclaredMethod("getInstance", new Class[0]);
            FI localFC = (FI) localMethod.invoke(localClass, new Object[0]);

            // These handler names must match the ones in unRegisterReceiver, or the later ur calls
            // will not pair with these registrations.
            localFC.r("com.baidu.techain.x18", this.mNetChangeIntentFilter, ReceiverWork.class.getName(), "doNetChanged");
            localFC.r("com.baidu.techain.x18", this.mScreenOnFilter, ReceiverWork.class.getName(), "doScreenOn");
            localFC.r("com.baidu.techain.x18", this.mAlarmHeartFilter, ReceiverWork.class.getName(), "handleHeartBeatAlarm");

        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Sets sIsArm and sIsX86 from the reported ABIs. The result then depends on those flags, on
     * KeyUtil.a, and on up to three attempts of e.j, with an outcome code from 0 to 6 passed to
     * e.a(context, n). An arm-only device, or one matching neither ABI, gets true without any
     * check.
     */
    public Boolean checkAbi() {
        boolean bool = true;
        // sIsArm is cleared only when CPU_ABI is non-empty and lacks "armeabi", and, from API 8,
        // CPU_ABI2 is also non-empty and lacks it. For example, CPU_ABI "x86" with CPU_ABI2
        // "armeabi-v7a" keeps sIsArm true. On API 8 and later, "x86" with an empty CPU_ABI2 also
        // keeps it true.
        if ((!TextUtils.isEmpty(Build.CPU_ABI)) && (!Build.CPU_ABI.contains("armeabi"))) {
            if (Build.VERSION.SDK_INT >= 8) {
                if ((!TextUtils.isEmpty(Build.CPU_ABI2)) && (!Build.CPU_ABI2.contains("armeabi")))
                    sIsArm = false;
            } else {
                sIsArm = false;
            }
        }
        // Either ABI containing "x86" sets the flag, so a value such as "x86_64" also matches.
        if ((!TextUtils.isEmpty(Build.CPU_ABI)) && (Build.CPU_ABI.contains(X86))) {
            sIsX86 = true;
        } else if ((Build.VERSION.SDK_INT >= 8) && (
                (!TextUtils.isEmpty(Build.CPU_ABI2)) && (Build.CPU_ABI2.contains(X86)))) {
            sIsX86 = true;
        }
        if (sIsX86) {
            // Dots are removed from the version, so "4.0.5" becomes "405". When the stored "u_c_s"
            // value equals that, the e.j attempts are skipped, KeyUtil is reloaded and its negated
            // flag is returned.
            String x86SignCode = this.mContext.getSharedPreferences("tcpspkmc", 4).getString("u_c_s", "");
            String ver = "4.0.5".replace(".", "");
            if ((!TextUtils.isEmpty(ver)) && (ver.equals(x86SignCode))) {
                KeyUtil.b(this.mContext);
                return !KeyUtil.a;
            }

        }

        boolean bool2;
        // x86 without arm: e.j is tried up to three times, stopping at the first true. On success,
        // code 6 means KeyUtil.a ended true and 5 means false. Code 4 means all three attempts
        // failed. On that path KeyUtil.b was not called here, so the result reflects whatever
        // KeyUtil.a already held.
        if ((!sIsArm) && (sIsX86)) {
            bool2 = e.j(this.mContext);
            if (!bool2) {
                bool2 = e.j(this.mContext);
            }
            if (!bool2)
                bool2 = e.j(this.mContext);
            if (bool2) {
                KeyUtil.b(this.mContext);
                if (KeyUtil.a)
                    e.a(this.mContext, 6);
                else
                    e.a(this.mContext, 5);
            } else {
                e.a(this.mContext, 4);
            }
            return !KeyUtil.a;
        }
        // Both arm and x86: KeyUtil is loaded first, and e.j is tried only if KeyUtil.a is true.
        // Success gives code 3 or 2 and returns the negated reloaded flag. Three failures give
        // code 1 and false. If KeyUtil.a is false, code 0 is sent and execution falls through to
        // true.
        if (sIsArm) {
            if (sIsX86) {
                KeyUtil.b(this.mContext);
                if (KeyUtil.a) {
                    bool2 = e.j(this.mContext);
                    if (!bool2) {
                        bool2 = e.j(this.mContext);
                    }
                    if (!bool2) {
                        bool2 = e.j(this.mContext);
                    }
                    if (bool2) {
                        KeyUtil.b(this.mContext);
                        if (KeyUtil.a) {
                            e.a(this.mContext, 3);
                        } else {
                            e.a(this.mContext, 2);
                        }
                        return !KeyUtil.a;
                    }
                    e.a(this.mContext, 1);
                    return false;
                }
                e.a(this.mContext, 0);
            }

        }
        // bool is never reassigned, so every path that reaches here returns true.
        return bool;
    }

    public void setNotificationEnableInForeground(boolean localboolean) {
        try {
            // Stored under "n_e_f". The editor is handed to q.a rather than applied here.
            q.a(this.mContext.getSharedPreferences("tcpspkmc", 4).edit().putBoolean("n_e_f", localboolean));
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * There is no range check, so zero or a negative count is stored as given under "s_m_f".
     */
    public void setMaxNotificationCount(int maxcount) {
        try {
            q.a(this.mContext.getSharedPreferences("tcpspkmc", 4).edit().putInt("s_m_f", maxcount));
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Both hours must lie in 0..24 inclusive, and a start later than the end is accepted. With
     * fresh preferences, setSilentTime(23, 8) matches the default "23_8" and returns true with no
     * report or write. setSilentTime(22, 7) reports "1025116" with 0=22 and 1=7, stores "22_7",
     * and returns true. A value of 25 returns false.
     */
    public boolean setSilentTime(int timeStart, int timeEnd) {
        boolean b = false;
        try {
            if (this.mContext == null) {
                return false;
            }
            if ((timeStart < 0) || (timeStart > 24) || (timeEnd < 0) || (timeEnd > 24)) {
                return false;
            }
            String config = this.mContext.getSharedPreferences("tcpspkmc", 4).getString("u_s_s_t", "23_8");
            String configValue = timeStart + "_" + timeEnd;
            if ((!TextUtils.isEmpty(config)) && (config.equals(configValue))) {
                b = true;
            } else {
                try {
                    Map<String, Object> params = new HashMap();
                    params.put("0", timeStart);
                    params.put("1", timeEnd);
                    params.put("998", g.b(this.mContext));
                    params.put("999", g.d(this.mContext));
                    e.a(this.mContext.getApplicationContext(), "1025116", params);
                } catch (Throwable localThrowable) {
                    e.a(localThrowable);
                }
                // The write follows the report attempt and happens even when the report threw.
                q.a(this.mContext.getSharedPreferences("tcpspkmc", 4).edit().putString("u_s_s_t", configValue));
                b = true;
            }
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
        return b;
    }

    public boolean isPushEnabled() {
        boolean isActive = false;
        try {
            // Stays false if j throws.
            isActive = j.a(this.mContext).b();
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }

        return isActive;
    }

    public String getPushUid() {
        String puid = "";
        try {
            // The empty string is returned if g.c throws.
            puid = g.c(this.mContext);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }

        return puid;
    }

    /**
     * Each helper catches its own exceptions, so the click report still runs when the event step
     * fails. Item value 1 is passed to the event.
     */
    public void onNotifyBtn1Clicked(String paramString) {
        try {
            sendNotificationClickedEvent(paramString, 1);
            reportNotificationClicked(paramString);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Passes the same item value 1 as onNotifyBtn1Clicked.
     */
    public void onNotifyBtn2Clicked(String paramString) {
        try {
            sendNotificationClickedEvent(paramString, 1);
            reportNotificationClicked(paramString);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Item value 0 marks a click on the notification body rather than a button.
     */
    public void onPushNotifyClicked(String paramString) {
        try {
            sendNotificationClickedEvent(paramString, 0);
            reportNotificationClicked(paramString);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * paramString must be JSON. Absent fields become 0 through the opt getters. The report uses
     * key "0" for push_type, "1" for push_id and "2" for msgId under code "1025119". A non-null
     * result is handed to com.baidu.techain.x18.d.a wrapped in d$1.
     */
    public void onPushNotifyShowed(String paramString) {
        try {
            JSONObject json = new JSONObject(paramString);
            JSONArray array = new JSONArray();
            JSONObject jsonext = new JSONObject();
            jsonext.put("0", json.optInt("push_type"));
            jsonext.put("1", json.optLong("push_id"));
            jsonext.put("2", json.optLong("msgId"));

            i ins = i.a();

            Integer msgid = json.optInt("msgId");
            // The id added here is removed again by reportNotificationClicked, so ids of
            // notifications shown but never clicked stay in i's collection.
            ins.a.add(msgid);

            array.put(jsonext);
            JSONObject result = d.a().a(this.mContext, "1025119", array);
            if (result != null) {
                d reporter = d.a();
                String content = result.toString();
                // The static a() is called before the runnable is submitted, the same order used
                // in reportNotificationClicked.
                com.baidu.techain.x18.d.a.a();
                com.baidu.techain.x18.d.a.a(new d$1(reporter, content, this.mContext));
            }
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Field order differs from the show report: "0" is push_id, "1" is push_type, "2" is msgId,
     * "3" is clickType and "4" is the g.c value, sent under code "1025118".
     */
    private void reportNotificationClicked(String paramString) {
        try {
            JSONObject json = new JSONObject(paramString);
            JSONArray array = new JSONArray();
            JSONObject jsonext = new JSONObject();
            jsonext.put(Integer.toString(0), json.optLong("push_id"));
            jsonext.put(Integer.toString(1), json.optInt("push_type"));
            jsonext.put(Integer.toString(2), json.optLong("msgId"));
            jsonext.put(Integer.toString(3), json.optInt("clickType"));
            jsonext.put(Integer.toString(4), g.c(this.mContext));
            array.put(jsonext);

            i ins = i.a();

            // Declared as Integer rather than int, so the call binds to remove(Object) and removes
            // the value added in onPushNotifyShowed, not an index.
            Integer msgid = json.optInt("msgId");
            ins.a.remove(msgid);

            JSONObject result = d.a().a(this.mContext, "1025118", array);
            if (result != null) {
                d reporter = d.a();
                String content = result.toString();
                com.baidu.techain.x18.d.a.a();
                com.baidu.techain.x18.d.a.a(new d$1(reporter, content, this.mContext));
            }
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Does nothing for an empty string or clickType 20. A missing clickType reads as 0, so the
     * event is still sent.
     */
    private void sendNotificationClickedEvent(String paramString, int paramInt3) {
        try {
            if (!TextUtils.isEmpty(paramString)) {
                JSONObject json = new JSONObject(paramString);
                int clickType = json.optInt("clickType");
                if (clickType != 20) {
                    // msg_content is itself a JSON string and is parsed a second time. When it is
                    // empty, title, content and extra are left out of the Bundle.
                    String msgstr = json.optString("msg_content");
                    JSONObject jo = null;
                    if (!TextUtils.isEmpty(msgstr)) {
                        jo = new JSONObject(msgstr);
                    }
                    Bundle params = new Bundle();
                    params.putInt("event_type", 5);
                    // Forms "push_type:push_id"; for example, push_type 2 and push_id 1001 give
                    // "2:1001".
                    params.putString("id", json.optString("push_type") + ":" + json.optString("push_id"));
                    params.putInt("item", paramInt3);
                    if (jo != null) {
                        params.putString("title", jo.optString("title"));
                        params.putString("content", jo.optString("content"));
                        params.putString("extra", jo.optString("extra"));
                    }
                    e.a(this.mContext, params);
                }
            }
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * The icon is set from the second argument, then the layout from the first. The method returns
     * 1 even when either call throws.
     */
    public int sri(int msgStyle, int localInt2) {
        try {
            SecNotification.getInstance(this.mContext, sAppkey, "com.baidu.techain.x18").setDefaultNotifcationIcon(localInt2);
            SecNotification.getInstance(this.mContext, sAppkey, "com.baidu.techain.x18").setDefaultNotificationLayout(msgStyle);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
        return 1;
    }

    /**
     * Always returns 1, whether or not the icon call succeeded.
     */
    public int ssi(int paramInt) {
        try {
            SecNotification.getInstance(this.mContext, sAppkey, "com.baidu.techain.x18").setDefaultHostNotifcationIcon(paramInt);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
        return 1;
    }

    /**
     * Always returns 1, whether or not the resource call succeeded.
     */
    public int src(String paramString) {
        try {
            SecNotification.getInstance(this.mContext, sAppkey, "com.baidu.techain.x18").setNewStyleResource(paramString);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }

        return 1;
    }

    public int setPushActive(boolean isActive) {
        // -1 is returned if j throws; otherwise j's own result is returned.
        int i = -1;
        try {
            i = j.a(this.mContext).b(isActive);
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }

        return i;
    }

    public void setDebug(boolean paramBoolean) {
        try {
            // f.a is static, so this switch affects every user of f in the process.
            f.a = paramBoolean;
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
    }

    /**
     * Unlike most methods here, this one has no try, so exceptions from j reach the caller. The
     * same holds for the alias, tag and sign-code methods below.
     */
    public String getAlias() {
        return j.a(this.mContext).c();
    }

    public int setAlias(String alias) {
        // Setting passes "1" with the alias, while deleteAlias passes an empty alias with "0".
        return j.a(this.mContext).a(alias, "1");
    }

    public int deleteAlias() {
        return j.a(this.mContext).a("", "0");
    }

    public int deleteTags(String paramString) {
        // Tag operations pass codes to j: "0" delete, "1" add, "2" update, "3" clean (with an
        // empty string).
        return j.a(this.mContext).b("0", paramString);
    }

    public int addTags(String paramString) {
        return j.a(this.mContext).b("1", paramString);
    }

    public int updateTags(String paramString) {
        return j.a(this.mContext).b("2", paramString);
    }

    public int cleanTags() {
        return j.a(this.mContext).b("3", "");
    }

    public int isTagBinding(String paramString) {
        return j.a(this.mContext).a(paramString);
    }

    public String getAllTags() {
        return j.a(this.mContext).d();
    }

    public boolean areNotificationsEnabled() {
        // Defaults to true, so a failure inside SecNotification reports notifications as enabled.
        boolean paramString = true;
        try {
            paramString = SecNotification.getInstance(this.mContext, sAppkey, "com.baidu.techain.x18").areNotificationsEnabled();
        } catch (Throwable localThrowable) {
            e.a(localThrowable);
        }
        return paramString;
    }

    public String bindSignCode() {
        return j.a(this.mContext).e();
    }

    public void onReceiveRegister(final Context paramContext, final Intent paramIntent) {
        // A null intent is ignored. Otherwise the work runs on a new thread, so the caller returns
        // at once. The stored mContext is used, not paramContext.
        if (paramIntent != null)
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // If the intent has no extras, bundle is null and makeVendorPushMgr throws
                        // inside this try.
                        Bundle bundle = paramIntent.getExtras();
                        com.baidu.techain.x18.e.b pushManager = makeVendorPushMgr(bundle);
                        if (pushManager != null)
                            pushManager.a(bundle);
                    } catch (Throwable localThrowable) {
                        e.a(localThrowable);
                    }
                }
            }).start();
    }

    /**
     * Type values 0 to 4 select one of five classes, where 3 maps to e.f and 4 to e.e. A missing
     * key gives -1, and that or any other value returns null, so no work is done.
     */
    private com.baidu.techain.x18.e.b makeVendorPushMgr(Bundle bundle) {
        com.baidu.techain.x18.e.b pushManager = null;
        int type = bundle.getInt("type", -1);
        if (type == 0) {
            pushManager = new com.baidu.techain.x18.e.a(this.mContext);
        } else if (type == 1) {
            pushManager = new com.baidu.techain.x18.e.c(this.mContext);
        } else if (type == 2) {
            pushManager = new com.baidu.techain.x18.e.d(this.mContext);
        } else if (type == 3) {
            pushManager = new com.baidu.techain.x18.e.f(this.mContext);
        } else if (type == 4) {
            pushManager = new com.baidu.techain.x18.e.e(this.mContext);
        }
        return pushManager;
    }

    /**
     * Loaded by name in setBusy, registerReceiver and unRegisterReceiver, and the getInstance
     * result is cast to FI.
     */
    static final String FI_CLASS = "com.baidu.techain.ac.F";
}
