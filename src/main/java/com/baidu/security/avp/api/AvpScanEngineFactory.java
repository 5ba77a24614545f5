/*
 * Builds the scan engine from a properties configuration. createAVPScanEngine reads the config
 * from a Base64 argument, a cached copy or an assets file, and copies its settings into static
 * fields, AvpFeatureConfig and AvpSdkPreference. It then hands off to createAvpEngine, which
 * records first-run and host-version data and re-extracts native libraries for the enterprise
 * edition when the host version changes. It then instantiates the configured engine class by
 * reflection and schedules or cancels the library-update alarm. The listener hears
 * onAvpSdkLoadingStart first, then either success with the engine or failure.
 */
package com.baidu.security.avp.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.security.avp.api.alarm.AlarmScheduler;
import com.baidu.security.avp.api.config.AvpFeatureConfig;
import com.baidu.security.avp.api.pref.AvpSdkPreference;
import com.baidu.security.avp.api.utils.AppVersionUtils;
import com.baidu.security.avp.api.utils.AvpLogger;
import com.baidu.security.avp.api.utils.FileUtils2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;

public class AvpScanEngineFactory {

    private static final String AVP_CONFIG_FILENAME = "avp_config.properties";
    
    private static final String KEY_DEBUGABLE = "debugable";
    
    private static final String KEY_DOMAIN_ALL = "domain_all";
    
    private static final String KEY_AVP_RUNTYPE = "avp_runtype";
    
    /**
     * avp scanengine 版本名
     * versionName
     */
    private static final String KEY_AVP_SDK_VNAME = "avp_sdk_vname";

    /**
     *  scanengine 版本号
     * versionCode
     */
    private static final String KEY_AVP_SDK_VCODE = "avp_sdk_vcode";

    /**
     * Avp scanengine 实现类
     */
    private static final String KEY_AVP_SCANENGINE_IMPL = "avp_scan_engine_impl";
    
    /**
     * Avp scanengine 是否使用 cec 加密传输
     */
    private static final String KEY_AVP_CLOUD_USE_CEC = "avp_cloudscan_use_cec";
    
    /**
     * Holds the engine from the most recent successful load; each successful call replaces it.
     */
    private static IAvpScanEngine engine;


    private static String config_avp_sdk_vname;

    /**
     * Stays 0 until a config supplies a code, and keeps its old value when a later config omits
     * one.
     */
    private static int config_avp_sdk_vcode;

    private static String config_avp_scanengine_impl;
    
    private static String config_avp_cloud_use_cec;
    
    private static String config_avp_runtype;

    private static Class scanEngineClazz;

    private static ClassLoader classLoader;
    
    /**
     * Overwritten on every config that parses, so the true default only matters before the first
     * load.
     */
    private static boolean mEnableLibUpdateAlarm = true;
    
    // 是否启用病毒库更新定时任务，avp_config.properties 文件中不配置 enable_lib_update_alarm 时视为不启用
    private static final String KEY_ENABLE_LIB_UPDATE_ALARM = "enable_lib_update_alarm";
    
    /**
     * Synchronized on the class so concurrent calls cannot interleave writes to the shared static
     * fields. Each early return reports onAvpSdkLoadingFail, and reaching the end delegates to
     * createAvpEngine.
     */
    public synchronized static void createAVPScanEngine(Context context, String avpConfig, IAvpScanEngineFactoryListener listener) {

        if (listener != null) {
            listener.onAvpSdkLoadingStart();
        }

        InputStream in = null;
        Properties properties = new Properties();
        AvpSdkPreference preference = new AvpSdkPreference(context);
        try {
            // A non-empty argument replaces the cached config once it has been parsed. An empty one
            // falls back to the cache, and only if that is also empty is the assets file read.
            if (TextUtils.isEmpty(avpConfig)) {
                avpConfig = preference.getAvpConfigStrCache();
            }

            if (!TextUtils.isEmpty(avpConfig)) {
                // Invalid Base64 or a malformed property stream throws here or at load, is caught
                // below and reports failure without touching the cache.
                byte[] bytes = Base64.decode(avpConfig.getBytes(), Base64.NO_WRAP);
                in = new ByteArrayInputStream(bytes);
            } else {
                in = context.getAssets().open(AVP_CONFIG_FILENAME);
            }
            properties.load(in);
            if (!TextUtils.isEmpty(avpConfig)) {
                // Written only after a successful load, so an unparseable string never becomes the
                // cache; a value taken from the cache is written back unchanged.
                preference.setAvpConfigStrCache(avpConfig);
            }
        } catch (Throwable e) {
            FileUtils2.printException(e);
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
            return;
        } finally {
            FileUtils2.closeQuietly(in);
        }
        // 是否是 debug，false 或没有配置代表 release，true 代表 debug
        String debug = properties.getProperty(KEY_DEBUGABLE);
        // Only the exact string true enables debug; True or TRUE leave it off, unlike the alarm
        // flag below, which is lowercased first.
        if (!TextUtils.isEmpty(debug) && "true".equals(debug)) {
            AvpFeatureConfig.DEBUG = true;
        } else {
            AvpFeatureConfig.DEBUG = false;
        }
        preference.setDegbugable(AvpFeatureConfig.DEBUG);
        AvpLogger.log("avpsdk", "AvpScanEngineFactory debug : " + debug + " ; AvpFeatureConfig.DEBUG : " + AvpFeatureConfig.DEBUG);
        AvpLogger.log("avpsdk", "AvpScanEngineFactory avpConfigParam : " + avpConfig);
        
        String enableLibUpdate = properties.getProperty(KEY_ENABLE_LIB_UPDATE_ALARM);
        if (!TextUtils.isEmpty(enableLibUpdate)) {
        	// Compared lowercased, so True also enables the alarm; any other non-empty value
        	// disables it.
        	if ("true".equals(enableLibUpdate.toLowerCase())) {
        		mEnableLibUpdateAlarm = true;
        	} else {
        		mEnableLibUpdateAlarm = false;
        	}
        } else {
        	mEnableLibUpdateAlarm = false;
        }
        AvpLogger.log("avpsdk", "AvpScanEngineFactory mEnableLibUpdateAlarm : " + mEnableLibUpdateAlarm);
        
        // 选择服务端域名，未配置时使用默认域名
        String domain = properties.getProperty(KEY_DOMAIN_ALL);
        AvpFeatureConfig.DOMAIN = TextUtils.isEmpty(domain) ? AvpFeatureConfig.DEFAULT_DOMAIN : domain;
        preference.setServerDomain(AvpFeatureConfig.DOMAIN);

        // 云查杀上报信息， 是否使用 cec 加密算法
        config_avp_cloud_use_cec = properties.getProperty(KEY_AVP_CLOUD_USE_CEC);
        preference.setCloudInfoAlgorithm(config_avp_cloud_use_cec);
        
        // 获取当前 AvpSdk 版本的运行方式，如 static 静态使用
        config_avp_runtype = properties.getProperty(KEY_AVP_RUNTYPE);
        preference.setAvpRuntype(config_avp_runtype);
        AvpLogger.log("avpsdk", "AvpScanEngineFactory runType : " + preference.getAvpRuntype());
        // scan engine 的类实现名称
        config_avp_scanengine_impl = properties.getProperty(KEY_AVP_SCANENGINE_IMPL);
        // Without an implementation class there is nothing to instantiate, so loading fails here
        // before any path or version handling.
        if (TextUtils.isEmpty(config_avp_scanengine_impl)) {
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
            return;
        }
        // The edition comes from a case-insensitive substring of the class name, with standard
        // checked first; a name ending in StandardScanEngine gives standard_edition. A name with
        // neither word leaves the stored edition type as it was.
        if (config_avp_scanengine_impl.toLowerCase().contains("Standard".toLowerCase())) {
            preference.setAvpEditionType("standard_edition");
        } else if (config_avp_scanengine_impl.toLowerCase().contains("Enterprise".toLowerCase())) {
            preference.setAvpEditionType("enterprise_edition");
        }
        // 设置 AvpSdk 当前路径
        if ("static".equals(config_avp_runtype)) {
            preference.setCurrentAvpSdkPath(context.getApplicationInfo().sourceDir);
            // 判断是否拷贝 so 文件
            if (preference.getAvpEditionType().equals("enterprise_edition")) {
                AvpLogger.log("avpsdk", "AvpScanEngineFactory runType static, currentAvpSdkPath : " + preference.getCurrentAvpSdkPath());
                // Extracts native libraries from that APK into the app-private avpSdkDir
                // directory.
                FileUtils2.extractSoFiles(preference.getCurrentAvpSdkPath(), context.getDir("avpSdkDir", 0).getAbsolutePath());
            }
        } 
        AvpLogger.log("avpsdk", "AvpScanEngineFactory currentAvpSdkPath : " + preference.getCurrentAvpSdkPath());
        if (TextUtils.isEmpty(preference.getCurrentAvpSdkPath())) {
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
            return;
        }

        // scan engine 的版本号以及版本名
        config_avp_sdk_vname = properties.getProperty(KEY_AVP_SDK_VNAME);
        String vCode = properties.getProperty(KEY_AVP_SDK_VCODE);
        // A missing code leaves the field unchanged; an unparsable one such as 1.2 falls back to
        // 1.
        if (!TextUtils.isEmpty(vCode)) {
            try {
                config_avp_sdk_vcode = Integer.parseInt(vCode);
            } catch (NumberFormatException e) {
                config_avp_sdk_vcode = 1;
                FileUtils2.printException(e);
            }
        }
        createAvpEngine(context, listener);

    }

    /**
     * Must run after createAVPScanEngine has filled the static config fields, because it reads
     * config_avp_sdk_vname, config_avp_sdk_vcode and config_avp_scanengine_impl from them.
     */
    private static void createAvpEngine(Context context, IAvpScanEngineFactoryListener listener) {
        AvpLogger.log("avpsdk", AvpScanEngineFactory.class.getName() + " createAvpEngine");
        AvpSdkPreference preference = new AvpSdkPreference(context);
        String currentPluginPath = preference.getCurrentAvpSdkPath();

        // 是否 avpSdk初始化
        Boolean isAvpSdkInit = preference.getIsAvpSdkInit();
        AvpLogger.log("avpsdk", "createAvpEngine isAvpSdkInit : " + isAvpSdkInit + " , currentPluginPath : " + currentPluginPath);

        // The version name and code are stored only on the first pass; later calls keep the stored
        // values even if the config changes.
        if (!isAvpSdkInit) {
            preference.setSdkVName(config_avp_sdk_vname);
            preference.setSdkVCode(config_avp_sdk_vcode);
            preference.setIsAvpSdkInit(true);// 插件第一次使用标识
            preference.setPluginHostVersionCode(AppVersionUtils.getVersionCode(context));// hostVersionCode 初始化记录
        } else {

            AvpLogger.log("avpsdk", "createAvpEngine avpsdk already , fast forward");
        }

        int hostVCode = preference.getPluginHostVersionCode();
        AvpLogger.log("avpsdk", "checkAppCoverInstall hostVCode : " + hostVCode + " , last hostVCode : " + AppVersionUtils.getVersionCode(context));
        // A host version code that differs from the recorded one means the app was reinstalled or
        // updated. For example, recorded 100 and now 101 re-extracts the libraries and records
        // 101. For other editions the recorded code is left unchanged.
        if (AppVersionUtils.getVersionCode(context) != hostVCode) {
            if (preference.getAvpEditionType().equals("enterprise_edition")) {
                AvpLogger.log("avpsdk", " app reinstall, versionCode change, unzip all so");
                FileUtils2.extractSoFiles(currentPluginPath, context.getDir("avpSdkDir", 0).getAbsolutePath());
                preference.setPluginHostVersionCode(AppVersionUtils.getVersionCode(context));// 重新安装应用
            }
        }

        AvpLogger.log("avpsdk", "createAvpEngine config_avp_scanengine_impl : " + config_avp_scanengine_impl + " , currentPluginPath : " + currentPluginPath + " , runType : " + preference.getAvpRuntype());
        try {
            // The class is resolved through this factory's own class loader and needs a public
            // constructor taking a single Context, which receives the application context.
            classLoader = AvpScanEngineFactory.class.getClassLoader();
            scanEngineClazz = classLoader.loadClass(config_avp_scanengine_impl);
            engine = (IAvpScanEngine)scanEngineClazz.getConstructor(new Class[] { Context.class }).newInstance(context.getApplicationContext());
            if (listener != null) {
                listener.onAvpSdkLoadingSuccess(engine);
            }
            
            // 企业版且启用了病毒库更新定时任务时，3 小时后触发病毒库更新；否则取消该定时任务
            AvpLogger.log("avpsdk", "ENTERPRISE_EDITION, avpEditionType : " + preference.getAvpEditionType() 
            		+ " , mEnableLibUpdateAlarm : " + mEnableLibUpdateAlarm);
            if ("enterprise_edition".equals(preference.getAvpEditionType()) && mEnableLibUpdateAlarm) {
                AvpLogger.log("avpsdk", "ENTERPRISE_EDITION, do acs lib update alarm !!! ");
                // Fires once at now plus 3 × 60 × 60 × 1000 = 10,800,000 ms, three hours later; an
                // equal PendingIntent for the same action replaces any alarm already pending.
                AlarmScheduler.scheduleEvent(context, "update_local_scan_library", System.currentTimeMillis() + 3 * 60 * 60 * 1000L);
            } else {
                AvpLogger.log("avpsdk", "ENTERPRISE_EDITION, cancel lib update alarm !!! ");
                // Cancelling on every non-enterprise or disabled load clears any alarm left from
                // an earlier configuration.
                AlarmScheduler.cancelEvent(context, "update_local_scan_library");
            }
        } catch (Exception e) {
            // Class lookup, cast, constructor and instantiation failures all land here and report
            // failure to the listener.
            FileUtils2.printException(e);
            if (listener != null) {
                listener.onAvpSdkLoadingFail();
            }
        }

    }
}
