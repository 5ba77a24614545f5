/*
 * Loads plugin APKs for a host app and drives their engines through reflection, from one lazily
 * created instance that keeps the application context, a plugin record store and a preference
 * store. init() starts a worker that handles two cases: on the very first start it copies each
 * flagged APK from assets into files/.tmp and loads it, and on later starts it reloads every
 * stored record. Both routes end in initPlugin, which loads the APK through the hub, obtains
 * EngineImpl.getInstance(Context), passes the stored key pair and calls the engine's init.
 * newCloudPluginCome swaps a newly arrived APK in the same way and reloads the stored record when
 * a step fails. execEngineImpl calls a named engine method on a worker thread once the store's
 * status and flag allow it, while updatePlugin and unloadPlugin call the engine's unload and drop
 * it from the hub. Each step reports a status number under an event id, and callers are expected
 * to call getInstance and then init before executing engine methods.
 */
package com.baidu.pluginloaderlite.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.pluginloaderlite.b;
import com.baidu.pluginloaderlite.c;
import com.baidu.pluginloaderlite.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance exists per process once getInstance has run. The methods that start threads return
 * before their work is done, so results arrive only through Callback or through the reported
 * events.
 */
public class ForHostAPP {

    /**
     * 实例是否处于debug状态
     */
    private boolean debug = false;
    /**
     * 主工程APP的Context
     */
    private Context hostContext;

    /**
     * Plugin record store shared by every thread started here. c(key) gives the status that
     * execEngineImpl branches on: -1 fails at once, 0 is waited on, and anything else proceeds.
     * d(key) gives the flag it waits on, a(key) returns the stored record, and b(key, -1) is
     * written on most failed loads.
     */
    private com.baidu.pluginloaderlite.a loadedPluginDB = null;

    /**
     * Preference store: field a is read and field b_4 is written and then committed. It holds the
     * init_once flag and the security_verify_info string.
     */
    private d preferences = null;

    /**
     * ForHostAPP实例
     */
    private static ForHostAPP instance = null;
    /**
     * 核心引擎的类的全路径， 用来通过反射获取
     */
    public static final String ENGINE_IMPL_CLASS_FULL_PATH = "com.baidu.pluginloader.engine.EngineImpl";

    /**
     * 插件方法调用失败码： 当前要调用的类或者方法找不到
     */
    public static final int RESULT_CALL_ERROR_NULL_METHOD = 0X01;

    /**
     * 无效的方法
     */
    public static final int RESULT_CALL_ERROR_INVALID_METHOD = 0X02;

    /**
     * 调用过程中的异常
     */
    public static final int RESULT_CALL_ERROR_INNER = 0X03;

    /**
     * 插件引擎还没初始化完成，不可用
     */
    public static final int RESULT_CALL_ERROR_INIT_FAILD = 0x04;
    /**
     * 主工程是否来调用初始化方法
     */
    private volatile boolean initCalledByHost = false;

    /**
     * 构造方法
     *
     * @param context
     */
    private ForHostAPP(Context context) {
        b.b("Cnnstructor");
        hostContext = context;
        loadedPluginDB = com.baidu.pluginloaderlite.a.a(context);
        preferences = new d(context);
        // Runs last so hostContext is already set; debug is read once here and never changes
        // afterward.
        this.setDebug();
    }

    /**
     * Returns the meta-data value read at construction, or false if it was absent or unreadable.
     */
    public boolean isDebug() {
        return debug;
    }

    private void setDebug() {
        // With a null context the flag simply stays false.
        if (hostContext != null) {
            try {
                ApplicationInfo appInfo = hostContext.getPackageManager()
                        .getApplicationInfo(hostContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                // With no meta-data at all, metaData is null and this throws; the catch absorbs it
                // and debug stays false. A bundle without the key also yields false.
                debug = bundle.getBoolean("debug");
            } catch (Exception e) {
                dxsu.g.b.a();
            }
        }
    }

    /**
     * 静态方法，获取ForHostAPP唯一实例
     *
     * @return
     */
    public static ForHostAPP peekInstance() {
        // Does not create the instance: returns null until getInstance has been called at least
        // once.
        return instance;
    }

    public void setSecurityVerifyInfo(String appKey, String secKey) {
        // Both parts must be non-empty; otherwise nothing is written and any previously stored
        // pair remains.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secKey)) {
            // The pair is stored as one string joined by a dash, e.g. appKey "k1" and secKey "s9"
            // become "k1-s9". commit writes it before the method returns.
            preferences.b_4.putString("security_verify_info", appKey + "-" + secKey);
            preferences.b_4.commit();
        }
    }

    /**
     * 外部调用时获取ForHostAPP实例
     *
     * @param context 传入的context建议使用ApplicationContext
     * @return
     */
    public synchronized static ForHostAPP getInstance(Context context) {
        // The class lock makes creation happen once even with concurrent first calls. Later calls
        // return the same object and ignore the context passed in.
        if (instance == null) {
            // The application context is kept, so the instance does not hold a shorter-lived
            // context such as an Activity.
            instance = new ForHostAPP(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        // Same as init(callback) with no callback to notify.
        init(null);
    }

    /**
     * 初始化操作
     *
     * @param callback 初始化结束后的回调
     */
    public void init(final Callback callback) {
        b.b("initCalledByHost=" + initCalledByHost);
        // Only the first call on this instance does any work. A second call returns at once and
        // its callback is never invoked, even while the first pass is still running.
        if (initCalledByHost) {
            return;
        }
        initCalledByHost = true;
        dxsu.g.b.b(hostContext);

        // Loading runs on a new thread, so init returns immediately and callback.onEnd runs on
        // that worker thread, not on the caller's.
        new Thread() {
            @Override
            public synchronized void run() {
                super.run();
                b.b("init Thread run");
                b.b("preferences.isInitOnce()=" + preferences.a.getBoolean("init_once", false));

                // init_once is false only on the first start with empty preferences. That run
                // loads the plugins bundled in assets, while every later start reloads the records
                // already stored.
                if (!preferences.a.getBoolean("init_once", false)) {
                    // The flag is committed before any copying, so later starts take the reload
                    // branch even if this pass stops partway.
                    preferences.b_4.putBoolean("init_once", true);
                    preferences.b_4.commit();
                    // 获取本地支持的工程列表
                    List<a> localSupportPlugins =
                            dxsu.g.b.c(hostContext);
                    b.b("local support plugins=" +
                            localSupportPlugins);
                    // Only entries whose c field is true are copied and loaded; each uses its a
                    // field as plugin key and its b field as version.
                    for (a pluginInfo : localSupportPlugins) {
                        if (pluginInfo.c) {
                            initLocalForgPlugins(pluginInfo.a,
                                    pluginInfo.b);
                        }
                    }
                    // Started only on this first-run branch, after the bundled plugins have been
                    // tried.
                    new CheckUpgradeThread(hostContext).start();
                } else {
                    // Each stored record is reloaded with isUpdate false, so failures are reported
                    // under the first-start event id.
                    List<dxsu.f.a> allPlugins = loadedPluginDB.b();
                    b.b("allPlugins=" + allPlugins);
                    for (dxsu.f.a apkInfo : allPlugins) {
                        initPlugin(apkInfo.a, apkInfo.e, false);
                    }
                    dxsu.g.a.a(hostContext, false);
                }
                // Runs after either branch finishes, whether or not any plugin loaded.
                if (callback != null) {
                    callback.onEnd();
                }
            }
        }.start();
    }

    /**
     * 第一次启动时，本地尝试加载下本地支持的工程插件
     *
     * @param pluginKey
     * @param version
     */
    private void initLocalForgPlugins(int pluginKey, String version) {
        // Copies asset <key>.apk to files/.tmp/<key>-<version>.apk when f(key) is false, records
        // the copy, then loads it through initPlugin. For example, key 5 and version "1.2" turn
        // asset "5.apk" into files/.tmp/5-1.2.apk. begin only feeds the elapsed-time log at the
        // end.
        long begin = System.currentTimeMillis();
        boolean logined = loadedPluginDB.f(pluginKey);
        b.b("isPluinLocalAPKCopyed=" + logined);
        // 如果本地没有存副本，先拷贝一份
        if (!logined) {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // An empty version skips copying entirely, yet initPlugin below still runs and
                // fails with status 1 if no record exists.
                if (!TextUtils.isEmpty(version)) {
                    File destinateDir = new File(hostContext.getFilesDir(),
                            ".tmp");
                    if (!destinateDir.exists()) {
                        // The app's files dir already exists, so creating this single level is
                        // enough.
                        destinateDir.mkdir();
                    }
                    final File destinateFile = new File(destinateDir,
                            pluginKey + "-" + version + ".apk");
                    // The destination is opened before the asset. A missing asset therefore leaves
                    // an empty file behind and jumps to the catch with no record written.
                    fos = new FileOutputStream(destinateFile);
                    String apkAssetPath = pluginKey + ".apk";
                    is = hostContext.getAssets().open(apkAssetPath);
                    // Copies in 8192-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8 * 1024];
                    int cnt = 0;
                    while ((cnt = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, cnt);
                    }
                    fos.flush();
                    b.b("file: " + destinateFile.getAbsolutePath() +
                            ", length=" + destinateFile.length());
                    // The record stores key, version and absolute path of the copy; g(key) is
                    // called only after the record exists.
                    loadedPluginDB.a(new dxsu.f.a(pluginKey,
                            version, destinateFile.getAbsolutePath()));
                    loadedPluginDB.g(pluginKey);
                }
            } catch (Exception e) {
                // Any copy failure is reported as status 8, with the stack text Base64-encoded in
                // reason. Execution still continues to initPlugin below.
                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 8);
                paramsMap2.put("plugin_key", "" + pluginKey);
                paramsMap2.put("plugin_ver", version);
                paramsMap2.put("reason", Base64.encodeToString(b.a(e).getBytes(), Base64.DEFAULT));
                dxsu.g.b.a(hostContext, "700103001", paramsMap2);
            } finally {
                // Each stream is closed in its own try, so a failure closing one does not leave
                // the other open.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        b.a(e.getMessage(), e);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        b.a(e.getMessage(), e);
                    }
                }
            }
        }
        // Called whether or not the copy succeeded; isUpdate false selects the first-start event
        // id.
        boolean loadPluginSuc = initPlugin(pluginKey, version, false);
        if (loadPluginSuc) {
            // h(key) is called only when the engine initialized.
            loadedPluginDB.h(pluginKey);
        }
        b.b("cose time："
                + (System.currentTimeMillis() - begin) + ", loadPluginSuc="
                + loadPluginSuc);
    }

    /**
     * 对拷贝到主工程中的插件进行初始化：
     *  <li>1、从loadedPluginDB中取出该插件的记录
     *  <li>2、检查插件文件是否存在
     *  <li>3、syncLoadApk(apkInfo)
     *  <li>4、syncLoadApk success, then initRTPluginSDK
     */
    private synchronized boolean initPlugin(final int pluginKey, final String version, final boolean isUpdate) {
        // Loads one stored plugin and starts its engine, returning true only if every step passes.
        // It is synchronized, so calls from init and from newCloudPluginCome's rollback run one at
        // a time. Reported statuses: 1 no record, 3 file missing, 4 hub load failed, 5 empty key
        // pair, 9 engine class not found, 6 engine init returned false, 7 any exception, 0
        // success. Statuses 3 to 7 also store status -1, and 4 to 7 remove the path from the hub.
        b.b("initPlugin in pluginKey=" + pluginKey);
        dxsu.f.a assetsApkInfo2Init = loadedPluginDB.a(pluginKey);
        if (assetsApkInfo2Init == null) {
            b.b("loadedPluginDB.getPluginByID(pluginKey)"
                    + " is null");
            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 1);
            paramsMap2.put("plugin_key", "" + pluginKey);
            paramsMap2.put("plugin_ver", version);
            // isUpdate picks the event id: false for first-start and restart loads, true for the
            // reloads newCloudPluginCome makes after a failed swap.
            if(!isUpdate) {
                dxsu.g.b.a(hostContext, "700103001",
                        paramsMap2);
            }else {
                dxsu.g.b.a(hostContext, "700103003", paramsMap2);
            }
            return false;
        }
        // The record exists but its file (field f) is gone. Storing status -1 makes a later
        // execEngineImpl fail at once instead of waiting.
        if (!(new File(assetsApkInfo2Init.f)).exists()) {
            b.b("!new File(apkInfo.pkgPath).exists()");
            loadedPluginDB.b(pluginKey, -1);
            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 3);
            paramsMap2.put("plugin_key", "" + pluginKey);
            paramsMap2.put("plugin_ver", version);
            if(!isUpdate) {
                dxsu.g.b.a(hostContext, "700103001",
                        paramsMap2);
            }else {
                dxsu.g.b.a(hostContext, "700103003", paramsMap2);
            }
            return false;
        }
        // Called before the hub is fetched, as in the other methods here that load through the
        // hub.
        c.a(hostContext);
        final dxsu.f.c apkHub = dxsu.f.c.a();
        // isUpdate is passed as the second argument. On false, status -1 is stored and the path is
        // removed from the hub.
        if (!apkHub.a(assetsApkInfo2Init, isUpdate)) {
            loadedPluginDB.b(pluginKey, -1);
            apkHub.b(assetsApkInfo2Init.f);
            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 4);
            paramsMap2.put("plugin_key", "" + pluginKey);
            paramsMap2.put("plugin_ver", version);
            if(!isUpdate) {
                dxsu.g.b.a(hostContext, "700103001",
                        paramsMap2);
            }else {
                dxsu.g.b.a(hostContext, "700103003", paramsMap2);
            }
            b.b("!apkHub.syncLoadApk(apkInfo, reuseOld)");
            return false;
        }
        try {
            // The key pair comes from dxsu.g.b.f as an array read at indexes 0 and 1; a shorter
            // array throws and is reported as status 7.
            String[] securityVerifyInfo = dxsu.g.b.f(hostContext);
            String appKey = securityVerifyInfo[0];
            String secKey = securityVerifyInfo[1];
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secKey)) {
                // 插件使用权限验证失败, 仍将插件删除
                loadedPluginDB.b(pluginKey, -1);
                apkHub.b(assetsApkInfo2Init.f);

                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 5);
                paramsMap2.put("plugin_key", "" + pluginKey);
                paramsMap2.put("plugin_ver", version);
                if(!isUpdate) {
                    dxsu.g.b.a(hostContext, "700103001",
                            paramsMap2);
                }else {
                    dxsu.g.b.a(hostContext, "700103003", paramsMap2);
                }
                b.b("TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secKey)");
                return false;
            }
            b.b("appKey=" + appKey);
            // Replaces the local record with the hub's record for the same path, whose h field
            // holds the class loader. A null result throws here and ends in the status 7 branch.
            assetsApkInfo2Init =
                    apkHub.d(assetsApkInfo2Init.f);
            dxsu.f.b apkClassLoader =
                    (dxsu.f.b) assetsApkInfo2Init.h;
            Class<?> apkEngineImplClass = apkClassLoader
                    .a(ENGINE_IMPL_CLASS_FULL_PATH);
            if (apkEngineImplClass == null) {
                // Looked up only for the report, next to the loader's text form.
                Class<?> stringClass = apkClassLoader.a("java.lang.String");
                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 9);
                paramsMap2.put("plugin_key", "" + pluginKey);
                paramsMap2.put("plugin_ver", version);
                paramsMap2.put("reason", Base64.encodeToString(("classloader="
                        + apkClassLoader
                        + ",StringClass=" + stringClass).getBytes(), Base64.DEFAULT));
                if(!isUpdate) {
                    dxsu.g.b.a(hostContext, "700103001",
                            paramsMap2);
                }else {
                    dxsu.g.b.a(hostContext, "700103003", paramsMap2);
                }
                return false;
            }
            Object apkEngineImpl;
            // getInstance(Context) is static, so invoke ignores the class object passed as
            // receiver.
            apkEngineImpl = apkEngineImplClass
                    .getDeclaredMethod("getInstance", Context.class)
                    .invoke(apkEngineImplClass, hostContext);


            b.b("apkEngineImpl=" + apkEngineImpl);
            try {
                // A failure to hand over the key pair is absorbed, and init is still attempted.
                dxsu.g.b.a(apkEngineImpl, "setSecurityVerifyInfo",
                        new Class<?>[]{String.class, String.class}, appKey, secKey);
            } catch (Exception e) {
                dxsu.g.b.a();
            }
            // The result is unboxed, so a null return throws and is reported as status 7 rather
            // than 6.
            boolean rtSDKInitRes = (Boolean) dxsu.g.b.a(apkEngineImpl,
                    "init", null);
            if (!rtSDKInitRes) {
                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 6);
                paramsMap2.put("plugin_key", "" + pluginKey);
                paramsMap2.put("plugin_ver", version);
                if(!isUpdate) {
                    dxsu.g.b.a(hostContext, "700103001",
                            paramsMap2);
                }else {
                    dxsu.g.b.a(hostContext, "700103003", paramsMap2);
                }
                loadedPluginDB.b(pluginKey, -1);
                apkHub.b(assetsApkInfo2Init.f);
                b.b("!(Boolean) CommonMethods.callMethodOfClass(apkEngineImpl, init, null)");

                return false;
            }
        } catch (Exception e) {
            b.a("init rtsdk fail", e);
            loadedPluginDB.b(pluginKey, -1);
            apkHub.b(assetsApkInfo2Init.f);

            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 7);
            paramsMap2.put("plugin_key", "" + pluginKey);
            paramsMap2.put("plugin_ver", version);
            paramsMap2.put("reason", Base64.encodeToString(b.a
                    (e).getBytes(), Base64.DEFAULT));
            if(!isUpdate) {
                dxsu.g.b.a(hostContext, "700103001",
                        paramsMap2);
            }else {
                dxsu.g.b.a(hostContext, "700103003", paramsMap2);
            }
            return false;
        }

        // The hub's record gets b = 1 and is written back; this happens only after every check
        // passed.
        assetsApkInfo2Init.b = 1;
        loadedPluginDB.a(assetsApkInfo2Init);
        b.b("initRTPluginSDK SUC");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("status", 0);
        paramsMap.put("plugin_key", pluginKey);
        paramsMap.put("plugin_ver", version);
        if (!isUpdate) {
            dxsu.g.b.a(hostContext, "700103001", paramsMap);
        } else {
            dxsu.g.b.a(hostContext, "700103003", paramsMap);
        }
        // Called only on the success path, after the report.
        dxsu.g.b.a(hostContext);
        return true;
    }

    /**
     * 新的云端插件到达后通过此方法加载并初始化
     *
     * @param apkInfo
     * @return true 初始化成功
     */
    public boolean newCloudPluginCome(dxsu.f.a apkInfo) {

        // Swaps in a new plugin APK located at apkInfo.f. It sets a(key, 1), unloads the running
        // engine of package apkInfo.d, loads the new APK and starts its engine. On a later failure
        // the new file is deleted and, except on the empty-key-pair path, initPlugin(key, version,
        // true) reloads the stored record. a(key, 0) is written on every exit after the flag was
        // set. Reports go under their own event id with statuses 0 to 6.
        b.b("newCloudPluginCome apkInfo=" + apkInfo);
        // A null argument returns false without any report.
        if (apkInfo == null) {
            return false;
        }
        File newPluginSDK = new File(apkInfo.f);
        // Checked before any state changes, so a missing file leaves the current plugin running
        // and reports status 1.
        if (!newPluginSDK.exists()) {
            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 1);
            paramsMap2.put("plugin_key", "" + apkInfo.a);
            paramsMap2.put("plugin_ver", apkInfo.e);
            dxsu.g.b.a(hostContext, "700103002", paramsMap2);
            return false;
        }
        c.a(hostContext);
        final dxsu.f.c apkHub = dxsu.f.c.a();
        // 先卸载旧插件再加载新插件
        loadedPluginDB.a(apkInfo.a, 1);
        // The running engine of package apkInfo.d is stopped before the new APK loads.
        updatePlugin(apkInfo.d);
        // Loaded with the second argument true, like initPlugin's update reloads.
        if (!apkHub.a(apkInfo, true)) {
            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 2);
            paramsMap2.put("plugin_key", "" + apkInfo.a);
            paramsMap2.put("plugin_ver", apkInfo.e);
            dxsu.g.b.a(hostContext, "700103002", paramsMap2);

            b.b("!apkHub.syncLoadApk(newPluginSDKPath, ApkInfo"
                    + ".LOAD_MODE_FULL_APK)");
            // Rollback order: delete the new file, reload the stored record, then clear the flag
            // last.
            newPluginSDK.delete();
            initPlugin(apkInfo.a, apkInfo.e, true);
            loadedPluginDB.a(apkInfo.a, 0);
            return false;
        }
        try {
            String[] securityVerifyInfo = dxsu.g.b.f(hostContext);
            String appKey = securityVerifyInfo[0];
            String secKey = securityVerifyInfo[1];
            // On an empty key pair the new APK is unloaded and deleted without reloading the
            // stored record through initPlugin.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secKey)) {
                b.b("TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secKey)");
                updatePlugin(apkInfo.d);
                newPluginSDK.delete();
                loadedPluginDB.a(apkInfo.a, 0);

                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 3);
                paramsMap2.put("plugin_key", "" + apkInfo.a);
                paramsMap2.put("plugin_ver", apkInfo.e);
                dxsu.g.b.a(hostContext, "700103002", paramsMap2);
                return false;
            }
            // From here apkInfo is the hub's record for the new path, whose h field is the class
            // loader.
            apkInfo = apkHub
                    .d(apkInfo.f);
            dxsu.f.b apkClassLoader =
                    (dxsu.f.b) apkInfo.h;
            Class<?> apkEngineImplClass = apkClassLoader
                    .a(ENGINE_IMPL_CLASS_FULL_PATH);
            if (apkEngineImplClass == null) {
                Class<?> stringClass = apkClassLoader.a("java.lang.String");
                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 6);
                paramsMap2.put("plugin_key", "" + apkInfo.a);
                paramsMap2.put("plugin_ver", apkInfo.e);
                paramsMap2.put("reason", Base64.encodeToString(("classloader="
                        + apkClassLoader
                        + ",StringClass=" + stringClass).getBytes(), Base64.DEFAULT));
                dxsu.g.b.a(hostContext, "700103002", paramsMap2);
                updatePlugin(apkInfo.d);
                newPluginSDK.delete();
                initPlugin(apkInfo.a, apkInfo.e, true);
                loadedPluginDB.a(apkInfo.a, 0);
                return false;
            }
            Object apkEngineImpl = apkEngineImplClass
                    .getDeclaredMethod("getInstance", Context.class)
                    .invoke(apkEngineImplClass, hostContext);
            try {
                dxsu.g.b.a(apkEngineImpl, "setSecurityVerifyInfo",
                        new Class<?>[]{String.class, String.class}, appKey, secKey);
            } catch (Exception e) {
                dxsu.g.b.a();
            }
            // A null return throws on unboxing and goes to the catch as status 5.
            boolean res = (Boolean) dxsu.g.b.a(apkEngineImpl,
                    "init",
                    null);
            if (!res) {
                b.b("!CommonMethods.callMethodOfClass(apkEngineImpl, init, targetAPKContext)");
                // The new engine has already started loading, so updatePlugin unloads it by
                // package name before the stored record is reloaded.
                updatePlugin(apkInfo.d);
                newPluginSDK.delete();
                initPlugin(apkInfo.a, apkInfo.e, true);
                loadedPluginDB.a(apkInfo.a, 0);
                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("status", 4);
                paramsMap2.put("plugin_key", "" + apkInfo.a);
                paramsMap2.put("plugin_ver", apkInfo.e);
                dxsu.g.b.a(hostContext, "700103002", paramsMap2);
                return false;
            }
        } catch (Exception e) {
            b.b(e.getMessage());
            updatePlugin(apkInfo.d);
            newPluginSDK.delete();
            initPlugin(apkInfo.a, apkInfo.e, true);
            loadedPluginDB.a(apkInfo.a, 0);
            Map<String, Object> paramsMap2 = new HashMap<>();
            paramsMap2.put("status", 5);
            paramsMap2.put("plugin_key", "" + apkInfo.a);
            paramsMap2.put("plugin_ver", apkInfo.e);
            paramsMap2.put("reason", Base64.encodeToString(b.a
                    (e).getBytes(), Base64.DEFAULT));
            dxsu.g.b.a(hostContext, "700103002", paramsMap2);
            return false;
        }

        b.b("newRTSDKCome finish SUC");

        // The store still holds the old record here, because the new one is written further down.
        // Its copy under files/.tmp is deleted; e.g. old key 5 with version "1.0" gives
        // files/.tmp/5-1.0.apk.
        dxsu.f.a deletedAssetsApkInfo =
                loadedPluginDB.a(apkInfo.a);
        b.b("old apkinfo=" + deletedAssetsApkInfo);

        if (deletedAssetsApkInfo != null) {
            File tmpDir = new File(hostContext.getFilesDir(), ".tmp");
            File destinateFile = new File(tmpDir, deletedAssetsApkInfo.a + "-" +
                    "" + deletedAssetsApkInfo.e + ".apk");
            if (destinateFile.exists()) {
                boolean res = destinateFile.delete();
                b.b("delete old apk suc=" + res);
            }
        }
        // b = 1 is set before the record is stored.
        apkInfo.b = 1;
        // Both store writes happen inside this log string, left to right: first the new record is
        // inserted, then the flag is reset with a(key, 0). Removing the log line would drop both
        // writes.
        b.b("insertOrUpdatePluginRecord =" +
                loadedPluginDB.a(apkInfo) + ", updateCount=" +
                loadedPluginDB.a(apkInfo.a, 0));
        dxsu.g.b.a(hostContext);
        Map<String, Object> paramsMap2 = new HashMap<>();
        paramsMap2.put("status", 0);
        paramsMap2.put("plugin_key", "" + apkInfo.a);
        paramsMap2.put("plugin_ver", apkInfo.e);
        // Success is reported only after the record and flag have been written.
        dxsu.g.b.a(hostContext, "700103002", paramsMap2);
        return true;
    }

    /**
     * @param pluginKey
     * @param methodName
     */
    public void execEngineImpl(int pluginKey, String methodName,
                               Class<?>[] signature, Object... args) {
        // Delegates with no callback, so failures are only reported, never returned to the caller.
        execEngineImpl(pluginKey, methodName, null, signature, args);
    }

    /**
     * Checks methodName on the caller's thread and runs the rest on a new thread, where the
     * callback methods are also called. Error codes: 1 empty name; 4 for init failed, init timed
     * out or hub check failed; 2 reflection failures; 3 update wait timed out or any other
     * exception.
     */
    public void execEngineImpl(final int pluginKey, final String methodName,
                               final Callback callback, final Class<?>[] signature, final Object... args) {
        // An empty name reports status 1 and calls onError synchronously, before any thread
        // starts.
        if (TextUtils.isEmpty(methodName)) {
            Map<String, Object> dontHasPluginMap2 = new HashMap<>();
            dontHasPluginMap2.put("status", 1);
            dontHasPluginMap2.put("plugin_key", "" + pluginKey);
            dxsu.g.b.a(null, "700103007", dontHasPluginMap2);
            if (callback != null) {
                callback.onError(RESULT_CALL_ERROR_NULL_METHOD);
            }
            return;
        }
        // 在子线程做worker thread的任务
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, Object> paramsMap2;
                String version = "";
                try {
                    if (callback != null) {
                        // onBegin comes first. The catches below also cover a throw from onBegin
                        // or onEnd, which then leads to onError.
                        callback.onBegin();
                    }
                    int pluginInitStatus =
                            loadedPluginDB.c(pluginKey);
                    // -1 is stored by failed loads, so the call fails at once with
                    // RESULT_CALL_ERROR_INIT_FAILD.
                    if (pluginInitStatus == -1) {
                        dxsu.f.a apkInfo =
                                loadedPluginDB.a(pluginKey);
                        if (apkInfo != null) {
                            version = apkInfo.e;
                        }
                        paramsMap2 = new HashMap<>();
                        paramsMap2.put("status", 2);
                        paramsMap2.put("method", methodName);
                        paramsMap2.put("plugin_key", "" + pluginKey);
                        paramsMap2.put("plugin_ver", version);
                        dxsu.g.b.a(null, "700103007",
                                paramsMap2);
                        if (callback != null) {
                            callback.onError(RESULT_CALL_ERROR_INIT_FAILD);
                        }
                        return;
                    } else if (pluginInitStatus == 0) {
                        // Status 0 is read once a second for up to 30000 ms, about 31 reads.
                        // Values other than -1 and 0 skip this block and go straight to the loaded
                        // path.
                        long started = System.currentTimeMillis();
                        pluginInitStatus = loadedPluginDB
                                .c(pluginKey);
                        while (pluginInitStatus == 0
                                && (System.currentTimeMillis() - started) <= 30 * 1000) {
                            SystemClock.sleep(1000);
                            pluginInitStatus = loadedPluginDB
                                    .c(pluginKey);
                        }
                        // After the wait only 1 continues. A status still 0 after 30 s is reported
                        // with reason text "nowInitStatus=0" before encoding.
                        if (pluginInitStatus != 1) {
                            dxsu.f.a apkInfo = loadedPluginDB
                                    .a(pluginKey);
                            if (apkInfo != null) {
                                version = apkInfo.e;
                            }
                            paramsMap2 = new HashMap<>();
                            paramsMap2.put("status", 3);
                            paramsMap2.put("method", methodName);
                            paramsMap2.put("plugin_key", "" + pluginKey);
                            paramsMap2.put("plugin_ver", version);
                            paramsMap2.put("reason",
                                    Base64.encodeToString(("nowInitStatus=" + pluginInitStatus).getBytes(),
                                            Base64.DEFAULT));
                            dxsu.g.b.a(null, "700103007",
                                    paramsMap2);
                            if (callback != null) {
                                callback.onError(RESULT_CALL_ERROR_INIT_FAILD);
                            }
                            return;
                        }
                    }
                /* 插件加载成功的情况*/
                    dxsu.f.a apkInfo = loadedPluginDB
                            .a(pluginKey);
                    // A missing record makes this throw and ends in the generic catch: status 5,
                    // RESULT_CALL_ERROR_INNER.
                    version = apkInfo.e;
                    c.a(hostContext);
                    final dxsu.f.c apkHub = dxsu.f.c.a();
                    // The single-argument hub check must pass. On failure the report compares
                    // versions, with "-1" meaning the hub has no record for the path and "0"
                    // meaning an empty loaded version, e.g. versionInLoadedMem=-1,versionInDB=1.2.
                    if (!apkHub.a(apkInfo)) {
                        paramsMap2 = new HashMap<>();
                        paramsMap2.put("status", 4);
                        paramsMap2.put("method", methodName);
                        paramsMap2.put("plugin_key", "" + pluginKey);
                        paramsMap2.put("plugin_ver", version);

                        dxsu.f.a versionInLoadedMem = apkHub
                                .d(apkInfo.f);
                        String versionLoaded;
                        if (versionInLoadedMem == null) {
                            versionLoaded = "-1";
                        } else {
                            versionLoaded = versionInLoadedMem.e;
                            if (TextUtils.isEmpty(versionLoaded)) {
                                versionLoaded = "0";
                            }
                        }
                        paramsMap2.put("reason",
                                Base64.encodeToString(("versionInLoadedMem=" +
                                                versionLoaded + ",versionInDB=" +
                                                apkInfo.e).getBytes(),
                                        Base64.DEFAULT));
                        dxsu.g.b.a(null, "700103007",
                                paramsMap2);
                        if (callback != null) {
                            callback.onError(RESULT_CALL_ERROR_INIT_FAILD);
                        }
                        return;
                    }

                    // 确认插件是否正在更新中
                    boolean isUpdating = loadedPluginDB.d(pluginKey);
                    b.b("isUpdating=" + isUpdating);
                    // Polls d(key) every 300 ms for up to 10000 ms, about 34 checks.
                    if (isUpdating) {
                        // 等10S
                        long timeLine = System.currentTimeMillis();
                        while (loadedPluginDB.d(pluginKey) && System
                                .currentTimeMillis() - timeLine < 10 * 1000) {
                            // 直接SLEEP
                            SystemClock.sleep(300);
                        }
                    }
                    b.b("isUpdating=" + isUpdating);
                    // Checked once more after the wait; still true counts as a timeout, and here
                    // the callback gets RESULT_CALL_ERROR_INNER before the report is sent.
                    if (loadedPluginDB.d(pluginKey)) {
                        if (callback != null) {
                            callback.onError(RESULT_CALL_ERROR_INNER);
                        }

                        paramsMap2 = new HashMap<>();
                        paramsMap2.put("status", 6);
                        paramsMap2.put("method", methodName);
                        paramsMap2.put("plugin_key", "" + pluginKey);
                        paramsMap2.put("plugin_ver", version);
                        dxsu.g.b.a(null, "700103007",
                                paramsMap2);
                        return;
                    }

                    // After the wait the hub is looked up by package name (field d) rather than by
                    // path.
                    apkInfo = apkHub
                            .e(apkInfo.d);

                    dxsu.f.b apkClassLoader =
                            (dxsu.f.b) apkInfo.h;
                    Class<?> apkEngineImplClass = apkClassLoader
                            .a(ENGINE_IMPL_CLASS_FULL_PATH);
                    // The engine instance is fetched after the update wait, so it is the updated one.
                    Object apkEngineImpl = apkEngineImplClass
                            .getDeclaredMethod("getInstance", Context.class)
                            .invoke(apkEngineImplClass, hostContext);

                    // The named method is invoked with the given signature and arguments; the
                    // shorter overloads pass a null signature.
                    Object result = dxsu.g.b.a(apkEngineImpl,
                            methodName, signature, args);
                    b.b("CommonMethods.callMethodOfClass result object=" +
                            result);

                    paramsMap2 = new HashMap<>();
                    paramsMap2.put("status", 0);
                    paramsMap2.put("method", methodName);
                    paramsMap2.put("plugin_key", "" + pluginKey);
                    paramsMap2.put("plugin_ver", version);
                    dxsu.g.b.a(null, "700103007",
                            paramsMap2);

                    if (callback != null) {
                        callback.onEnd(result);
                    }
                } catch (NoSuchMethodException e) {
                    // Reflection failures, including a missing getInstance, report status 1 and
                    // RESULT_CALL_ERROR_INVALID_METHOD. The four catches differ only in the
                    // exception type.
                    b.a(e.getMessage(), e);
                    paramsMap2 = new HashMap<>();
                    paramsMap2.put("status", 1);
                    paramsMap2.put("method", methodName);
                    paramsMap2.put("plugin_key", "" + pluginKey);
                    paramsMap2.put("plugin_ver", version);
                    paramsMap2.put("reason",
                            Base64.encodeToString(b
                                    .a(e).getBytes(), Base64.DEFAULT));
                    dxsu.g.b.a(null, "700103007",
                            paramsMap2);
                    if (callback != null) {
                        callback.onError(RESULT_CALL_ERROR_INVALID_METHOD);
                    }
                } catch (InvocationTargetException e) {
                    b.a(e.getMessage(), e);
                    paramsMap2 = new HashMap<>();
                    paramsMap2.put("status", 1);
                    paramsMap2.put("method", methodName);
                    paramsMap2.put("plugin_key", "" + pluginKey);
                    paramsMap2.put("plugin_ver", version);
                    paramsMap2.put("reason",
                            Base64.encodeToString(b
                                    .a(e).getBytes(), Base64.DEFAULT));
                    dxsu.g.b.a(null, "700103007",
                            paramsMap2);
                    if (callback != null) {
                        callback.onError(RESULT_CALL_ERROR_INVALID_METHOD);
                    }
                } catch (IllegalAccessException e) {
                    b.a(e.getMessage(), e);
                    paramsMap2 = new HashMap<>();
                    paramsMap2.put("method", methodName);
                    paramsMap2.put("status", 1);
                    paramsMap2.put("plugin_key", "" + pluginKey);
                    paramsMap2.put("plugin_ver", version);
                    paramsMap2.put("reason",
                            Base64.encodeToString(b
                                    .a(e).getBytes(), Base64.DEFAULT));
                    dxsu.g.b.a(null, "700103007",
                            paramsMap2);
                    if (callback != null) {
                        callback.onError(RESULT_CALL_ERROR_INVALID_METHOD);
                    }
                } catch (IllegalArgumentException e) {
                    b.a(e.getMessage(), e);
                    paramsMap2 = new HashMap<>();
                    paramsMap2.put("status", 1);
                    paramsMap2.put("method", methodName);
                    paramsMap2.put("plugin_key", "" + pluginKey);
                    paramsMap2.put("plugin_ver", version);
                    paramsMap2.put("reason",
                            Base64.encodeToString(b
                                    .a(e).getBytes(), Base64.DEFAULT));
                    dxsu.g.b.a(null, "700103007",
                            paramsMap2);

                    if (callback != null) {
                        callback.onError(RESULT_CALL_ERROR_INVALID_METHOD);
                    }
                } catch (Exception e) {
                    // Any other exception, such as a null engine class or a null hub record,
                    // reports status 5 with RESULT_CALL_ERROR_INNER.
                    b.a(e.getMessage(), e);
                    paramsMap2 = new HashMap<>();
                    paramsMap2.put("status", 5);
                    paramsMap2.put("plugin_key", "" + pluginKey);
                    paramsMap2.put("plugin_ver", version);
                    paramsMap2.put("method", methodName);
                    paramsMap2.put("reason",
                            Base64.encodeToString(b
                                    .a(e).getBytes(), Base64.DEFAULT));
                    dxsu.g.b.a(null, "700103007",
                            paramsMap2);

                    if (callback != null) {
                        callback.onError(RESULT_CALL_ERROR_INNER);
                    }
                }
            }

        }.start();

    }

    public void execEngineImpl(int pluginKey, String methodName) {
        // Resolves to the (int, String, Callback) overload with a null callback.
        execEngineImpl(pluginKey, methodName, null);
    }

    public void execEngineImpl(int pluginKey, String methodName, Callback callback) {
        // Passes a null signature and, through varargs, an empty argument array.
        execEngineImpl(pluginKey, methodName, callback, null);
    }

    /**
     * 获取初始版本信息
     */
    public String getVersion() {
        // Returns the value for "self_version" from "pluginloader.cfg", exactly as that helper
        // gives it.
        String res = dxsu.g.b.a(hostContext, "pluginloader.cfg",
                "self_version");
        return res;
    }

    /**
     * 卸载指定包名已加载插件的引擎
     *
     * @param pkgPkgName
     */
    public void updatePlugin(String pkgPkgName) {
        // Synchronously calls unload on a loaded package's engine, then removes the package from
        // the hub with c(name). It returns silently when the name is empty, the hub is null, the
        // package is not loaded or getInstance returns null. newCloudPluginCome uses it to stop an
        // engine before a swap and during rollback.
        b.b("updatePlugin packageName=" + pkgPkgName);

        try {
            if (TextUtils.isEmpty(pkgPkgName)) {
                return;
            }
            dxsu.f.c apkhub = dxsu.f.c.a();
            if (apkhub == null) {
                return;
            }
            dxsu.f.a targetApk = apkhub
                    .e(pkgPkgName);
            if (targetApk == null) {
                return;
            }
            dxsu.f.b apkClassloader =
                    (dxsu.f.b) targetApk.h;
            Class<?> apkEngineImplClass = apkClassloader
                    .a(ForHostAPP.ENGINE_IMPL_CLASS_FULL_PATH);
            Object apkEngineImpl = apkEngineImplClass
                    .getDeclaredMethod("getInstance", Context.class)
                    .invoke(apkEngineImplClass, hostContext);
            if (apkEngineImpl == null) {
                return;
            }
            // The hub entry is removed only if unload returned without throwing; any exception is
            // logged and leaves the entry in place.
            Object result = dxsu.g.b.a(apkEngineImpl,
                    "unload", null);
            b.b("CommonMethods.callMethodOfClass result object=" + result);

            apkhub.c(pkgPkgName);
        } catch (Exception e) {
            b.a(e.getMessage(), e);
        }
    }

    /**
     * 卸载插件的方法
     *
     * @param packageName
     */
    public void unloadPlugin(final String packageName) {
        // Does the same unload on a new thread. It also passes the package name to
        // loadedPluginDB.a and deletes the files/.tmp copy named from the hub record's key and
        // version.
        b.b("unloadPlugin packageName=" + packageName);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (TextUtils.isEmpty(packageName)) {
                        return;
                    }
                    final dxsu.f.c apkhub = dxsu.f.c.a();
                    b.b(packageName + ", apkHub=" + apkhub);
                    if (apkhub == null) {
                        return;
                    }
                    final dxsu.f.a apkInfo =
                            apkhub.e(packageName);
                    b.b(packageName + ", apkInfo=" + apkInfo);
                    if (apkInfo == null) {
                        return;
                    }
                    dxsu.f.b apkClassloader =
                            (dxsu.f.b) apkInfo.h;
                    Class<?> apkEngineImplClass = apkClassloader
                            .a(ForHostAPP.ENGINE_IMPL_CLASS_FULL_PATH);
                    Object apkEngineImpl = apkEngineImplClass
                            .getDeclaredMethod("getInstance", Context.class)
                            .invoke(apkEngineImplClass, hostContext);
                    b.b(packageName + ", apkEngineImpl=" + apkEngineImpl);
                    if (apkEngineImpl == null) {
                        return;
                    }
                    b.b("begin timer:" + System.currentTimeMillis());
                    // 10分钟后再释放一次插件并删除临时文件
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            b.b("Timer().schedule:"
                                    + System.currentTimeMillis());
                            // The package was loaded again meanwhile: that load is left alone.
                            dxsu.f.a loaded = apkhub.e(packageName);
                            // loaded != apkInfo compares object identity with the record captured
                            // when the task was scheduled.
                            if (loaded != null && loaded != apkInfo) {
                                return;
                            }
                            apkhub.c(packageName);
                            loadedPluginDB.a(packageName);
                            File tmpDir = new File(hostContext.getFilesDir(), ".tmp");
                            File destinateFile = new File(tmpDir, apkInfo.a + "-" + apkInfo.e + ".apk");
                            b.b("file=" + destinateFile.getAbsolutePath() + ", exists=" + destinateFile.exists());
                            if (destinateFile.exists()) {
                                boolean suc = destinateFile.delete();
                                b.b("delete " + destinateFile.getAbsolutePath() + " suc=" + suc);
                            }
                        }
                    }, 10 * 60 * 1000);

                    // Immediate unload: the engine's unload runs first, then the hub and store
                    // entries are dropped, then the copy under files/.tmp is deleted if present.
                    Object result = dxsu.g.b.a(apkEngineImpl,
                            "unload", null);
                    b.b(packageName + ", CommonMethods.callMethodOfClass result object=" + result);
                    apkhub.c(packageName);
                    loadedPluginDB.a(packageName);
                    File tmpDir = new File(hostContext.getFilesDir(), ".tmp");
                    // For a record with key 5 and version "1.2" this is files/.tmp/5-1.2.apk; an
                    // APK at any other path is not touched.
                    File destinateFile = new File(tmpDir, apkInfo.a + "-" + apkInfo.e + ".apk");
                    b.b("file=" + destinateFile.getAbsolutePath() + ", exists=" + destinateFile.exists());
                    if (destinateFile.exists()) {
                        boolean suc = destinateFile.delete();
                        b.b("delete " + destinateFile.getAbsolutePath() + " suc=" + suc);
                    }
                } catch (Exception e) {
                    b.a(e.getMessage(), e);
                }
            }
        }.start();
    }

}
