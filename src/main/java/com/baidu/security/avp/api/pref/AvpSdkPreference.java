package com.baidu.security.avp.api.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What AvpScanEngineFactory keeps between runs: the config, how and where the engine runs, its
 * version, and the app version it was set up for. Strings read back as "" when unset.
 */
public class AvpSdkPreference {

    private static final String NAME = "avp_sdk_pref";

    private final SharedPreferences mPref;

    public AvpSdkPreference(Context context) {
        mPref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    private String get(String key) {
        return mPref.getString(key, "");
    }

    public String getAvpConfigStrCache() {
        return get("config_str_cache");
    }

    public void setAvpConfigStrCache(String config) {
        put("config_str_cache", config);
    }

    public String getAvpRuntype() {
        return get("runtype");
    }

    public void setAvpRuntype(String runtype) {
        put("runtype", runtype);
    }

    public String getAvpEditionType() {
        return get("edition_type");
    }

    public void setAvpEditionType(String edition) {
        put("edition_type", edition);
    }

    public String getCurrentAvpSdkPath() {
        return get("current_sdk_path");
    }

    public void setCurrentAvpSdkPath(String path) {
        put("current_sdk_path", path);
    }

    public int getPluginHostVersionCode() {
        return mPref.getInt("host_version_code", 0);
    }

    public void setPluginHostVersionCode(int versionCode) {
        mPref.edit().putInt("host_version_code", versionCode).apply();
    }

    public void setDegbugable(boolean debug) {
        mPref.edit().putBoolean("debugable", debug).apply();
    }

    public void setServerDomain(String domain) {
        put("server_domain", domain);
    }

    public void setCloudInfoAlgorithm(String algorithm) {
        put("cloud_info_algorithm", algorithm);
    }

    public boolean getIsAvpSdkInit() {
        return mPref.getBoolean("sdk_init", false);
    }

    public void setIsAvpSdkInit(boolean init) {
        mPref.edit().putBoolean("sdk_init", init).apply();
    }

    public void setSdkVName(String name) {
        put("sdk_vname", name);
    }

    public void setSdkVCode(int code) {
        mPref.edit().putInt("sdk_vcode", code).apply();
    }
}
