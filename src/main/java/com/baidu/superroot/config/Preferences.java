/*
 * Stores the app's persistent settings, flags, counters, timestamps and version strings in one
 * private SharedPreferences file, exposing each as a typed getter and setter pair bound to a fixed
 * string key. The constructor must succeed first, since it opens the file and creates one Editor
 * that all setters share. Every setter puts a value on that editor and then calls commit, so each
 * change is written synchronously before the setter returns. Each getter reads straight from the
 * SharedPreferences object with a hard-coded default, so nothing is cached in this class. The
 * auth-bw methods keep a whole map inside one string value, which they parse and rebuild under
 * this instance's lock.
 */
package com.baidu.superroot.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PrefsStore;

import java.util.HashMap;

/**
 * Keeps no values of its own: every getter reads through mPref, and within one process the
 * platform returns the same SharedPreferences object for a given file name. A value committed
 * through another Preferences instance over the same file is therefore visible here at once.
 */
public class Preferences {
    /**
     * Used only to decide whether a failure in the constructor is logged. In other builds that
     * failure is dropped without any trace.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;
    /**
     * File name under which every key below is stored. Changing it would leave all previously
     * stored values behind in the old file, and every getter would fall back to its default.
     */
    private static final String CONFIG_NAME = "superrootcfg";
    /**
     * Held only so setUserAgreeDisclaimer can pass it on to PrefsStore.acceptDisclaimer.
     */
    private Context mContext;
    private SharedPreferences mPref;
    /**
     * Single editor shared by every setter. Because each setter ends with commit on this same
     * object, any change still pending on it, for example one staged through getEditor, is written
     * along with that setter's own value.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Does nothing when the constructor failed and mPref is null. The platform keeps only a weak
     * reference to a registered listener, so the caller must hold its own strong reference or
     * callbacks can stop.
     */
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (mPref != null) {
            mPref.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * Must receive the same listener object that was registered, and has no effect if construction
     * failed.
     */
    public void unRegisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (mPref != null) {
            mPref.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * Opens the file and creates the shared editor. The getters and setters below dereference
     * mPref and mEditor without any check, so they rely on this step having succeeded. Only the
     * two listener methods tolerate a failure here.
     */
    public Preferences(Context context) {
        mContext = context;
        try {
            // MODE_PRIVATE limits access to this app, or to apps sharing its user ID.
            mPref = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            mEditor = mPref.edit();
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Returns the shared editor itself, not a new one. Anything a caller puts on it stays pending
     * until the caller commits or applies, or until any setter in this class runs its own commit.
     */
    public SharedPreferences.Editor getEditor() {
        return mEditor;
    }

    public void setRootBySelf(boolean iSel) {
        // Every setter follows this pattern: put the value, then commit. commit blocks until the
        // file is written, and its success flag is discarded, so a failed write goes unreported to
        // the caller.
        mEditor.putBoolean("is_root_by_self", iSel);
        mEditor.commit();
    }

    public boolean getRootBySelf() {
        // Every getter returns its stated default when the key was never written. For this flag
        // that default is false.
        return mPref.getBoolean("is_root_by_self", false);
    }

    public String getFbkCnt() {
        // Many string getters default to an empty string, so a reader cannot tell a key that was
        // never set from one that was set to "".
        return mPref.getString("fbk_cnt", "");
    }

    public void setFbkCnt(String fbk) {
        mEditor.putString("fbk_cnt", fbk);
        mEditor.commit();
    }

    public void setFbkAddr(String addr) {
        mEditor.putString("fbk_addr", addr);
        mEditor.commit();
    }

    public String getFbkAddr() {
        return mPref.getString("fbk_addr", "");
    }

    public String getChannelId() {
        return mPref.getString("channel_id", "");
    }

    public void setChannelId(String channelid) {
        mEditor.putString("channel_id", channelid);
        mEditor.commit();
    }

    public String getSuVersion() {
        return mPref.getString("su_version", "");
    }

    public void setSuVersion(String suv) {
        mEditor.putString("su_version", suv);
        mEditor.commit();
    }

    public void setNeedUgdDlg(boolean needUgd) {
        mEditor.putBoolean("ugd_dlg", needUgd);
        mEditor.commit();
    }

    public boolean getNeedUgdDlg() {
        return mPref.getBoolean("ugd_dlg", false);
    }

    public String getUgdUrl() {
        return mPref.getString("ugd_url", "");
    }

    /**
     * A null URL is turned into "" before storing. The stored value is therefore always a string,
     * and a reader sees the same "" as the default.
     */
    public void setUgdUrl(String url) {
        if (url == null) {
            url = "";
        }

        mEditor.putString("ugd_url", url);
        mEditor.commit();
    }

    public String getUgdVsn() {
        return mPref.getString("ugd_vsn", "");
    }

    public void setUgdVsn(String vsn) {
        // Applies the same null-to-empty rule as setUgdUrl.
        if (vsn == null) {
            vsn = "";
        }

        mEditor.putString("ugd_vsn", vsn);
        mEditor.commit();
    }

    public int getUgdType() {
        return mPref.getInt("ugd_type", 0);
    }

    public void setUgdType(int type) {
        mEditor.putInt("ugd_type", type);
        mEditor.commit();
    }

    public void setUgdDesc(String desc) {
        // Applies the same null-to-empty rule. setUgdSize and setUgdTime below pass their argument
        // through unchanged.
        if (desc == null) {
            desc = "";
        }
        mEditor.putString("ugd_desc", desc);
        mEditor.commit();
    }

    public String getUgdDesc() {
        return mPref.getString("ugd_desc", "");
    }

    public void setUgdSize(String size) {
        // Unlike setUgdDesc, this setter stores its argument as given, without turning null into
        // "".
        mEditor.putString("ugd_size", size);
        mEditor.commit();
    }

    public String getUgdSize() {
        return mPref.getString("ugd_size", "");
    }

    public void setUgdTime(String time) {
        mEditor.putString("ugd_time", time);
        mEditor.commit();
    }

    public String getUgdTime() {
        return mPref.getString("ugd_time", "");
    }

    public void setUgdTimes(int times) {
        // Holds a count rather than a flag. The caller reads it, changes it and writes it back,
        // and nothing here makes that read and write atomic.
        mEditor.putInt("ugd_times", times);
        mEditor.commit();
    }

    public int getUgdTimes() {
        return mPref.getInt("ugd_times", 0);
    }

    public void setUEState(boolean UEState) {
        mEditor.putBoolean("ue_state", UEState);
        mEditor.commit();
    }

    public boolean getUEState() {
        // Defaults to true, so the state counts as on until the setter stores false.
        return mPref.getBoolean("ue_state", true);
    }

    public void setDnsDialogState(boolean state) {
        mEditor.putBoolean("dns_dialog_state", state);
        mEditor.commit();
    }

    public boolean getDnsDialogState() {
        // Each of the two DNS dialog flags below has its own key and defaults to false.
        return mPref.getBoolean("dns_dialog_state", false);
    }

    public void setDnsDialogShowed(boolean state) {
        mEditor.putBoolean("dns_dialog_showed", state);
        mEditor.commit();
    }

    public boolean getDnsDialogShowed() {
        return mPref.getBoolean("dns_dialog_showed", false);
    }

    public void setSelfMd5(String md5) {
        // Applies the same null-to-empty rule as the upgrade setters.
        if (md5 == null) {
            md5 = "";
        }
        mEditor.putString("self_md5", md5);
        mEditor.commit();
    }

    public String getSelfMd5() {
        return mPref.getString("self_md5", "");
    }

    public void setFirstIn(boolean firstIn) {
        mEditor.putBoolean("first_in", firstIn);
        mEditor.commit();
    }

    public boolean getFirstIn() {
        // Defaults to true, so on a fresh install this reads true until setFirstIn(false) is
        // committed. setFirstSO and setFirstFillRecmCache follow the same pattern with their own
        // keys.
        return mPref.getBoolean("first_in", true);
    }

    public void setFirstSO(boolean firstIn) {
        mEditor.putBoolean("first_so", firstIn);
        mEditor.commit();
    }

    public boolean getFirstSO() {
        return mPref.getBoolean("first_so", true);
    }

    public boolean getFirstFillRecmCache() {
        return mPref.getBoolean("first_in_recm", true);
    }

    public void setFirstFillRecmCache(boolean isFirst) {
        mEditor.putBoolean("first_in_recm", isFirst);
        mEditor.commit();
    }

    public void setNxtDTime(long nxttime) {
        // The stored key is "1_time", not a name derived from the method. Renaming it would drop
        // any time already saved.
        mEditor.putLong("1_time", nxttime);
        mEditor.commit();
    }

    public long getNxtDTime() {
        return mPref.getLong("1_time", 0);
    }

    public void setNextCheckSUTime(long nxttime) {
        // The key "check_baksu_time" is unrelated to the method name. Both this getter and its
        // setter must keep using it.
        mEditor.putLong("check_baksu_time", nxttime);
        mEditor.commit();
    }

    public long getNextCheckSUTime() {
        return mPref.getLong("check_baksu_time", 0);
    }

    public void setNxt4hTime(long nxttime) {
        // Uses the key "4_time", separate from the "1_time" used by setNxtDTime.
        mEditor.putLong("4_time", nxttime);
        mEditor.commit();
    }

    public long getNxt4hTime() {
        return mPref.getLong("4_time", 0);
    }

    public void setNeedExit(boolean need) {
        mEditor.putBoolean("need_exit", need);
        mEditor.commit();
    }

    public boolean getNeedExit() {
        return mPref.getBoolean("need_exit", false);
    }

    public void setNeedReChkUgd(boolean need) {
        mEditor.putBoolean("need_chk_ugd", need);
        mEditor.commit();
    }

    public boolean getNeedReChkUgd() {
        return mPref.getBoolean("need_chk_ugd", false);
    }

    public void setSelfRootSuMd5(String ms) {
        // Stores null or any string as given, unlike setSelfMd5, which replaces null with "".
        mEditor.putString("self_root_su_md5", ms);
        mEditor.commit();
    }

    public String getSelfRootSuMd5() {
        return mPref.getString("self_root_su_md5", "");
    }

    public boolean getIsRecmImgDownload() {
        return mPref.getBoolean("dl_recm", false);
    }

    public void setIsRecmImgDownload(boolean needdown) {
        mEditor.putBoolean("dl_recm", needdown);
        mEditor.commit();
    }

    public void setSelfRootSuSize(long ms) {
        // Long value with a default of 0. Code reading it cannot tell "never stored" from a stored
        // size of zero.
        mEditor.putLong("self_root_su_size", ms);
        mEditor.commit();
    }

    public long getSelfRootSuSize() {
        return mPref.getLong("self_root_su_size", 0);
    }

    public boolean getUserAgreeDisclaimer() {
        // Defaults to false, so the disclaimer counts as not accepted until
        // setUserAgreeDisclaimer(true) has run.
        return mPref.getBoolean("user_agree_disclaimer", false);
    }

    /**
     * PrefsStore.acceptDisclaimer runs after the local commit, and only when the argument is
     * true.
     */
    public void setUserAgreeDisclaimer(boolean aggree) {
        mEditor.putBoolean("user_agree_disclaimer", aggree);
        mEditor.commit();

        if (aggree) {
            PrefsStore.acceptDisclaimer(mContext);
        }
    }

    public void setKeepAliveTime(long time) {
        // Timestamps here and below are plain longs with a default of 0. What they measure and in
        // what unit is decided by the callers.
        mEditor.putLong("keepalive_time", time);
        mEditor.commit();
    }

    public long getKeepAliveTime() {
        return mPref.getLong("keepalive_time", 0);
    }

    public void setInstallInfoTime(long time) {
        mEditor.putLong("installinfo_time", time);
        mEditor.commit();
    }

    public long getInstallInfoTime() {
        return mPref.getLong("installinfo_time", 0);
    }

    public void setSuFileMd5(String md5) {
        mEditor.putString("su_file_md5", md5);
        mEditor.commit();
    }

    public String getSuFileMd5() {
        // Returns null, not "", when the key is missing, so callers must handle null here, unlike
        // getSuperUserMd5 below.
        return mPref.getString("su_file_md5", null);
    }

    public String getSuperUserMd5() {
        return mPref.getString("super_user_file_md5", "");
    }

    public void setSuperUserMd5(String md5) {
        mEditor.putString("super_user_file_md5", md5);
        mEditor.commit();
    }

    public boolean getRestarted() {
        return mPref.getBoolean("restart_after_root", false);
    }

    public void setRestarted(boolean restarted) {
        mEditor.putBoolean("restart_after_root", restarted);
        mEditor.commit();
    }

    public void setRunningRootMethod(boolean running) {
        mEditor.putBoolean("running_root_method", running);
        mEditor.commit();
    }

    public boolean getRunningRootMethod() {
        return mPref.getBoolean("running_root_method", false);
    }

    public boolean getCopyToSystem() {
        // The key is spelled "copyed_to_system". It has to stay exactly as written, or stored
        // values stop being found.
        return mPref.getBoolean("copyed_to_system", false);
    }

    public void setCopyToSystem(boolean copied) {
        mEditor.putBoolean("copyed_to_system", copied);
        mEditor.commit();
    }

    public void setInstalledShoujiweishiRpt(boolean reported) {
        // The install and uninstall report flags use separate keys, each defaulting to false.
        mEditor.putBoolean("install_shouji_weishi_app_report", reported);
        mEditor.commit();
    }

    public boolean getInstalledShoujiweishiRpt() {
        return mPref.getBoolean("install_shouji_weishi_app_report", false);
    }

    public void setUnInstalledShoujiweishiRpt(boolean reported) {
        mEditor.putBoolean("un_install_shouji_weishi_app_report", reported);
        mEditor.commit();
    }

    public boolean getUnInstalledShoujiweishiRpt() {
        return mPref.getBoolean("un_install_shouji_weishi_app_report", false);
    }

    public void setInstalledProtect(boolean protect) {
        mEditor.putBoolean("install_protect_by_self", protect);
        mEditor.commit();
    }

    public boolean getInstalledProtect() {
        return mPref.getBoolean("install_protect_by_self", false);
    }

    public String getSuperUserType() {
        return mPref.getString("super_user_type", "");
    }

    public void setSuperUserType(String type) {
        mEditor.putString("super_user_type", type);
        mEditor.commit();
    }

    public void setFuctionDescShowed(boolean showed) {
        // The key "funtion_desc_showed" is spelled differently from the method name and must be
        // kept as is.
        mEditor.putBoolean("funtion_desc_showed", showed);
        mEditor.commit();
    }

    public boolean getFuctionDescShowed() {
        return mPref.getBoolean("funtion_desc_showed", false);
    }

    public int get100702026Status() {
        // Defaults to 0. get100702027Status and get100702039Status default to 1 instead, so each
        // of these status getters has to be checked on its own.
        return mPref.getInt("check_100702026_status", 0);
    }

    public void set100702026Status(int status) {
        mEditor.putInt("check_100702026_status", status);
        mEditor.commit();
    }

    public int get100702027Status() {
        // Defaults to 1, unlike the 026 and 028 variants.
        return mPref.getInt("check_100702027_status", 1);
    }

    public void set100702027Status(int status) {
        mEditor.putInt("check_100702027_status", status);
        mEditor.commit();
    }

    public int get100702028Status() {
        return mPref.getInt("check_100702028_status", 0);
    }

    public void set100702028Status(int status) {
        mEditor.putInt("check_100702028_status", status);
        mEditor.commit();
    }

    public int get100702039Status() {
        return mPref.getInt("check_100702039_status", 1);
    }

    public void set100702039Status(int status) {
        mEditor.putInt("check_100702039_status", status);
        mEditor.commit();
    }

    public long getWeishiDownTime() {
        return mPref.getLong("weishi_down_time", 0);
    }

    public void setWeishiDownTime(long downtime) {
        mEditor.putLong("weishi_down_time", downtime);
        mEditor.commit();
    }

    public void setWeishiDownloadStatus(int status) {
        mEditor.putInt("weishi_download_status", status);
        mEditor.commit();
    }

    public int getWeishiDownloadStatus() {
        return mPref.getInt("weishi_download_status", 0);
    }

    public void setReplaceSU(boolean isReplace) {
        mEditor.putBoolean("is_replace_su", isReplace);
        mEditor.commit();
    }

    public boolean getReplaceSU() {
        return mPref.getBoolean("is_replace_su", false);
    }

    public void setCurrPackageSUMd5(String md5) {
        mEditor.putString("curr_package_su_md5", md5);
        mEditor.commit();
    }

    public String getCurrPackageSUMd5() {
        // Defaults to null when unset, like getSuFileMd5.
        return mPref.getString("curr_package_su_md5", null);
    }

    public int getSPDataVersion() {
        return mPref.getInt("sp_data_version", 0);
    }

    public void setSPDataVersion(int dataVersion) {
        mEditor.putInt("sp_data_version", dataVersion);
        mEditor.commit();
    }

    public void setBwVersion(String dataVersion) {
        mEditor.putString("smart_bw_version", dataVersion);
        mEditor.commit();
    }

    public String getBwVersion() {
        // Version strings for the bw, jp and priv data default to "0", not "". A caller comparing
        // versions sees "0" before the first update is stored.
        return mPref.getString("smart_bw_version", "0");
    }

    public void setJpVersion(String dataVersion) {
        mEditor.putString("smart_jp_version", dataVersion);
        mEditor.commit();
    }

    public String getJpVersion() {
        return mPref.getString("smart_jp_version", "0");
    }

    public void setPrivVersion(String dataVersion) {
        mEditor.putString("smart_priv_version", dataVersion);
        mEditor.commit();
    }

    public String getPrivVersion() {
        return mPref.getString("smart_priv_version", "0");
    }

    public boolean getInitInstalRootlApps() {
        // The getter name is spelled "getInitInstalRootlApps" while the setter is
        // setInitInstallRootApps. Both share the key "is_init_install_root_app".
        return mPref.getBoolean("is_init_install_root_app", false);
    }

    public void setInitInstallRootApps(boolean initInstalled) {
        mEditor.putBoolean("is_init_install_root_app", initInstalled);
        mEditor.commit();
    }

    public boolean getIsSilentUgd() {
        return mPref.getBoolean("is_silent_ugd", false);
    }

    public void setIsSilentUgd(boolean silent) {
        mEditor.putBoolean("is_silent_ugd", silent);
        mEditor.commit();
    }

    public boolean isClickBanStopAppBtn() {
        return mPref.getBoolean("first_click_ban_stop_btn", false);
    }

    public void setClickBanStopAppBtn(boolean first) {
        mEditor.putBoolean("first_click_ban_stop_btn", first);
        mEditor.commit();
    }

    public boolean isBanStopAppAwakened() {
        return mPref.getBoolean("ban_stop_app_awakened", false);
    }

    public void setBanStopAppAwakened(boolean ban) {
        mEditor.putBoolean("ban_stop_app_awakened", ban);
        mEditor.commit();
    }

    public boolean isAllowAppAwakened() {
        // One of the few flags that defaults to true.
        return mPref.getBoolean("allow_app_awakened", true);
    }

    public void setAllowAppAwakened(boolean allow) {
        mEditor.putBoolean("allow_app_awakened", allow);
        mEditor.commit();
    }

    public boolean isAutomaticConfig() {
        return mPref.getBoolean("auto_matic_config", false);
    }

    public void setAutomaticConfig(boolean ban) {
        mEditor.putBoolean("auto_matic_config", ban);
        mEditor.commit();
    }

    public boolean isNeedNewPrivacyDbInstances() {
        return mPref.getBoolean("need_new_privacy_db_instances", false);
    }

    public void setNeedNewPrivacyDbInstancess(boolean need) {
        // The setter name ends in "Instancess" while the getter is isNeedNewPrivacyDbInstances.
        // Both use the same key.
        mEditor.putBoolean("need_new_privacy_db_instances", need);
        mEditor.commit();
    }

    public boolean isNeedNewBwDbInstances() {
        return mPref.getBoolean("need_new_bw_db_instances", false);
    }

    public void setNeedNewBwDbInstancess(boolean need) {
        mEditor.putBoolean("need_new_bw_db_instances", need);
        mEditor.commit();
    }

    public boolean isNeedJpDbInstances() {
        // Reads "need_new_jp_db_instances", the key written by setNeedNewJpDbInstancess, even
        // though the getter's name lacks "New".
        return mPref.getBoolean("need_new_jp_db_instances", false);
    }

    public void setNeedNewJpDbInstancess(boolean need) {
        mEditor.putBoolean("need_new_jp_db_instances", need);
        mEditor.commit();
    }

    public String getSuperuserServerVersion() {
        return mPref.getString("superuser_server_version_code", "");
    }

    public void setSuperuserServerVersion(String code) {
        mEditor.putString("superuser_server_version_code", code);
        mEditor.commit();
    }

    public boolean getIsAddShortCut() {
        return mPref.getBoolean("is_add_short_cut", false);
    }

    /**
     * Takes a boxed Boolean, which is unboxed for putBoolean. Passing null throws a
     * NullPointerException before anything is written.
     */
    public void setIsAddShortCut(Boolean isAdd) {
        mEditor.putBoolean("is_add_short_cut", isAdd);
        mEditor.commit();
    }

    /**
     * Adds or replaces one key/value pair in the map stored under "auth_bw_value_by_user". The
     * argument must contain an underscore, and the part before the first underscore is taken as
     * the key. Example: with "a_1" stored, calling with "b_2" reads {a=1}, adds b=2 and writes
     * back "a_1,b_2", or "b_2,a_1", since HashMap order is unspecified.
     */
    public synchronized void setAuthBwValueByUser(String pkg) {
        // Input that is empty or has no underscore returns without writing or committing anything.
        if (!TextUtils.isEmpty(pkg) && pkg.contains("_")) {
            // String.split takes a regex and drops trailing empty pieces. Only strs[0] and strs[1]
            // are used below.
            String[] strs = pkg.split("_");
            HashMap<String, String> maps = getAuthBwValueByUser();
            // The read-merge-write path runs only when a map with at least one entry is already
            // stored. Otherwise the first branch is skipped.
            if (maps != null && maps.size() != 0) {
                // Putting an existing key replaces its value, so the same key never appears twice
                // in the rebuilt string.
                maps.put(strs[0], strs[1]);
                StringBuffer sb = new StringBuffer();
                // Rebuilds the whole string from the map. Each rewrite may list the entries in a
                // different order.
                for (String key : maps.keySet()) {
                    sb.append(key + "_" + maps.get(key) + ",");
                }
                // Whenever the map has entries the buffer ends in a comma, which substring
                // removes. The else branch can only run for an empty map.
                if (sb != null && sb.length() > 0) {
                    mEditor.putString("auth_bw_value_by_user", sb.substring(0, sb.length() - 1));
                } else {
                    mEditor.putString("auth_bw_value_by_user", "");
                }
            } else {
                // With nothing stored yet, the argument is stored verbatim, extra underscores
                // included. "b_2" becomes the whole value.
                mEditor.putString("auth_bw_value_by_user", pkg);
            }
            // Commits only inside the outer if, so rejected input produces no write.
            mEditor.commit();
        }
    }

    /**
     * Removes one key from the stored map and rewrites the string. The lock is this object, so it
     * serialises calls only on the same Preferences instance.
     */
    public synchronized void delOneAuthBwValue(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            HashMap<String, String> maps = getAuthBwValueByUser();
            if (maps != null) {
                // An unknown key, or no stored map at all, leaves the stored value untouched and
                // skips the commit.
                if (maps.containsKey(pkg)) {
                    maps.remove(pkg);
                    StringBuffer sb = new StringBuffer();
                    for (String key : maps.keySet()) {
                        sb.append(key + "_" + maps.get(key) + ",");
                    }
                    if (sb != null && sb.length() > 0) {
                        mEditor.putString("auth_bw_value_by_user", sb.substring(0, sb.length() - 1));
                    } else {
                        // When the last entry is removed, "" is stored, so getAuthBwValueByUser
                        // returns null afterwards rather than an empty map.
                        mEditor.putString("auth_bw_value_by_user", "");
                    }
                    mEditor.commit();
                }
            }
        }
    }

    // Stored as comma-separated "key_value" entries; returns null when nothing is stored.
    public synchronized HashMap<String, String> getAuthBwValueByUser() {
        // Returns null for an empty stored string, so both callers above treat null as "nothing
        // stored".
        String datas = mPref.getString("auth_bw_value_by_user", "");
        HashMap<String, String> maps = null;
        if (!TextUtils.isEmpty(datas)) {
            maps = new HashMap<String, String>();
            // split(",") drops trailing empty pieces, so a value ending in a comma adds no extra
            // entry.
            String[] data = datas.split(",");
            for (int i = 0; i < data.length; i++) {
                // Each entry is split on every underscore and only the first two pieces are kept,
                // so "a_1_x" is read as key "a" with value "1". An empty part after the first
                // underscore yields an empty value.
                String[] strs = data[i].split("_", -1);
                maps.put(strs[0], strs[1]);
            }
        }

        return maps;
    }

    public void setLockUninstallFlag(boolean result) {
        // Writes the boolean key "lock_uninstall_flag". The int getter and setter below use a
        // different key, "unlock_install_flag".
        mEditor.putBoolean("lock_uninstall_flag", result);
        mEditor.commit();
    }

    public int getUnlockinstallFlag() {
        return mPref.getInt("unlock_install_flag", 0);
    }

    public void setUnlockinstallFlag(int flag) {
        mEditor.putInt("unlock_install_flag", flag);
        mEditor.commit();
    }

    public boolean getPopupInstallWSFlag() {
        return mPref.getBoolean("pop_install_ws_flag", false);
    }

    public void setPopupInstallWSFlag(boolean result) {
        mEditor.putBoolean("pop_install_ws_flag", result);
        mEditor.commit();
    }

    public boolean getPopupInstallBrowserFlag() {
        return mPref.getBoolean("pop_install_browser_flag", false);
    }

    public void setPopupInstallBrowserFlag(boolean result) {
        mEditor.putBoolean("pop_install_browser_flag", result);
        mEditor.commit();
    }

    public boolean getRecomInstallBrowserFlag() {
        return mPref.getBoolean("recom_install_browser_flag", false);
    }

    public void setRecomInstallBrowserFlag(boolean result) {
        mEditor.putBoolean("recom_install_browser_flag", result);
        mEditor.commit();
    }

    public boolean getPopupInstallSZFlag() {
        return mPref.getBoolean("pop_install_sz_flag", false);
    }

    public void setPopupInstallSZFlag(boolean result) {
        mEditor.putBoolean("pop_install_sz_flag", result);
        mEditor.commit();
    }

    public boolean getUserUnInstallBDMap() {
        return mPref.getBoolean("user_uninstall_bd_map", false);
    }

    public void setUserUnInstallBDMap(boolean result) {
        mEditor.putBoolean("user_uninstall_bd_map", result);
        mEditor.commit();
    }

    public void setPreDownButton(int flag) {
        mEditor.putInt("pre_download_button_value", flag);
        mEditor.commit();
    }

    public int getPreDownButton() {
        // Defaults to 1, so this setting counts as on until 0 or another value is stored.
        return mPref.getInt("pre_download_button_value", 1);
    }

    public void setDownAvoid(int gap) {
        mEditor.putInt("down_avoid_value", gap);
        mEditor.commit();
    }

    public int getDownAvoid() {
        return mPref.getInt("down_avoid_value", 0);
    }

    public void setDownGap(int gap) {
        mEditor.putInt("down_gap_value", gap);
        mEditor.commit();
    }

    public int getDownGap() {
        // Default of 168. The install, popup-window and user-cancel browser gaps share the same
        // default.
        return mPref.getInt("down_gap_value", 168);
    }

    public String getPullJps() {
        return mPref.getString("pull_jps_value", "");
    }

    public void setPullJps(String jp) {
        mEditor.putString("pull_jps_value", jp);
        mEditor.commit();
    }

    public String getPullrecomds() {
        return mPref.getString("pull_recomds_value", "");
    }

    public void setPullrecomds(String jp) {
        mEditor.putString("pull_recomds_value", jp);
        mEditor.commit();
    }

    public void setLockScreen(int flag) {
        mEditor.putInt("lock_screen_value", flag);
        mEditor.commit();
    }

    public int getLockScreen() {
        // Defaults to 5. getSjzsLockScreen has the same default under its own key.
        return mPref.getInt("lock_screen_value", 5);
    }

    public void setInstallApp(int flag) {
        mEditor.putInt("install_app_value", flag);
        mEditor.commit();
    }

    public int getInstallApp() {
        return mPref.getInt("install_app_value", 1);
    }

    public void setInstallAvoid(int gap) {
        mEditor.putInt("install_avoid_value", gap);
        mEditor.commit();
    }

    public int getInstallAvoid() {
        return mPref.getInt("install_avoid_value", 0);
    }

    public void setInstallGap(int gap) {
        mEditor.putInt("install_gap_value", gap);
        mEditor.commit();
    }

    public int getInstallGap() {
        return mPref.getInt("install_gap_value", 168);
    }

    public void setUninstallGap(int gap) {
        mEditor.putInt("uninstall_gap_value", gap);
        mEditor.commit();
    }

    public int getUninstallGap() {
        // The uninstall gap defaults to 360 rather than the 168 used by the other gaps.
        return mPref.getInt("uninstall_gap_value", 360);
    }

    /**
     * The only synchronized plain setter. Its getter is not synchronized, which is enough here
     * because each read goes directly to the SharedPreferences object.
     */
    public synchronized void setSenceValue(int sence) {
        mEditor.putInt("sence_install_value", sence);
        mEditor.commit();
    }

    public int getSenceValue() {
        // Defaults to 15. The related WS value defaults to 0.
        return mPref.getInt("sence_install_value", 15);
    }

    public void setPopWinGap(int gap) {
        mEditor.putInt("pop_win_gap_value", gap);
        mEditor.commit();
    }

    public int getPopWinGap() {
        return mPref.getInt("pop_win_gap_value", 168);
    }

    public void setWSSenceValue(int sence) {
        mEditor.putInt("sence_ws_install_value", sence);
        mEditor.commit();
    }

    public int getWSSenceValue() {
        return mPref.getInt("sence_ws_install_value", 0);
    }

    public boolean getPopupShowFlag() {
        return mPref.getBoolean("popup_show_flag", false);
    }

    public void setPopupShowFlag(boolean result) {
        mEditor.putBoolean("popup_show_flag", result);
        mEditor.commit();
    }

    public int getSilentDownloadSjwsTimes() {
        // The key is spelled "silent_downlad_sjws_number". The helper and browser counters further
        // down share that spelling, and it must stay as is.
        return mPref.getInt("silent_downlad_sjws_number", 0);
    }

    public void setSilentDownloadSjwsTimes(int count) {
        mEditor.putInt("silent_downlad_sjws_number", count);
        mEditor.commit();
    }

    public void setNextPopupTime(long count) {
        mEditor.putLong("next_popup_time", count);
        mEditor.commit();
    }

    public long getNextPopupTime() {
        return mPref.getLong("next_popup_time", 0);
    }

    public String getNotificationOnlyOneTime() {
        // Despite the name, this value is a String, and the key is "next_Onlyone_popup_time",
        // which contains capital letters.
        return mPref.getString("next_Onlyone_popup_time", "");
    }

    public void setNotificationOnlyOneTime(String onlyOneTimes) {
        mEditor.putString("next_Onlyone_popup_time", onlyOneTimes);
        mEditor.commit();
    }

    public void setNotificationJapanNextPopupTime(long count) {
        mEditor.putLong("next_japan_popup_time", count);
        mEditor.commit();
    }

    public long getNotificationJapanNextPopupTime() {
        return mPref.getLong("next_japan_popup_time", 0);
    }

    public void setNotificationWork8NextPopupTime(long count) {
        mEditor.putLong("next_work8_popup_time", count);
        mEditor.commit();
    }

    public long getNotificationWork8NextPopupTime() {
        return mPref.getLong("next_work8_popup_time", 0);
    }

    public void setNotificationWork5NextPopupTime(long count) {
        mEditor.putLong("next_work5_popup_time", count);
        mEditor.commit();
    }

    public long getNotificationWork5NextPopupTime() {
        return mPref.getLong("next_work5_popup_time", 0);
    }

    public void setUserCancelIgnoreTime(long time) {
        mEditor.putLong("user_cancel_ignore_time", time);
        mEditor.commit();
    }

    public long getUserCancelIgnoreTime() {
        return mPref.getLong("user_cancel_ignore_time", 0);
    }

    public boolean getBrowserPopupShowFlag() {
        return mPref.getBoolean("popup_browser_show_flag", false);
    }

    public void setBrowserPopupShowFlag(boolean isShow) {
        mEditor.putBoolean("popup_browser_show_flag", isShow);
        mEditor.commit();
    }

    public boolean getBdMapFridayShowFlag() {
        return mPref.getBoolean("bdmap_friday_show_flag", false);
    }

    public void setBdMapFridayShowFlag(boolean isShow) {
        mEditor.putBoolean("bdmap_friday_show_flag", isShow);
        mEditor.commit();
    }

    public boolean getBdMapJapanShowFlag() {
        return mPref.getBoolean("bdmap_japan_show_flag", false);
    }

    public void setBdMapJapanShowFlag(boolean isShow) {
        mEditor.putBoolean("bdmap_japan_show_flag", isShow);
        mEditor.commit();
    }

    public boolean getBdMapWork8ShowFlag() {
        return mPref.getBoolean("bdmap_work8_show_flag", false);
    }

    public void setBdMapWork8ShowFlag(boolean isShow) {
        mEditor.putBoolean("bdmap_work8_show_flag", isShow);
        mEditor.commit();
    }

    public boolean getBdMapWork5ShowFlag() {
        return mPref.getBoolean("bdmap_work5_show_flag", false);
    }

    public void setBdMapWork5ShowFlag(boolean isShow) {
        mEditor.putBoolean("bdmap_work5_show_flag", isShow);
        mEditor.commit();
    }

    public int getBrowserRecommendInstall() {
        return mPref.getInt("browser_recommend_install", 0);
    }

    public void setBrowserRecommendInstall(int count) {
        mEditor.putInt("browser_recommend_install", count);
        mEditor.commit();
    }

    public int getBrowserRecommendUse() {
        return mPref.getInt("browser_recommend_use", 0);
    }

    public void setBrowserRecommendUse(int count) {
        mEditor.putInt("browser_recommend_use", count);
        mEditor.commit();
    }

    public int getBrowserPreDownBd() {
        return mPref.getInt("browser_predownload_use", 0);
    }

    public void setBrowserPreDownBd(int count) {
        mEditor.putInt("browser_predownload_use", count);
        mEditor.commit();
    }

    public int getDnsProxyToggle() {
        return mPref.getInt("dns_proxy_toggle", 0);
    }

    public void setDnsProxyToggle(int count) {
        mEditor.putInt("dns_proxy_toggle", count);
        mEditor.commit();
    }

    public void setUserCancelBrowserIgnoreTime(long time) {
        mEditor.putLong("user_cancel_browser_ignore_time", time);
        mEditor.commit();
    }

    public long getUserCancelBrowserIgnoreTime() {
        return mPref.getLong("user_cancel_browser_ignore_time", 0);
    }

    public void setUserBrowserUninstallIgnoreTime(long time) {
        mEditor.putLong("user_uninstall_browser_ignore_time", time);
        mEditor.commit();
    }

    public long getUserBrowserUninstallIgnoreTime() {
        return mPref.getLong("user_uninstall_browser_ignore_time", 0);
    }

    public void setUserCancelBrowserGap(int time) {
        mEditor.putInt("user_cancel_browser_ignore_gap", time);
        mEditor.commit();
    }

    public int getUserCancelBrowserGap() {
        // The gap after a user cancels defaults to 168, while the uninstall gap below defaults to
        // 336.
        return mPref.getInt("user_cancel_browser_ignore_gap", 168);
    }

    public void setUserBrowserUninstallGap(int time) {
        mEditor.putInt("user_uninstall_browser_ignore_gap", time);
        mEditor.commit();
    }

    public int getUserBrowserUninstallGap() {
        return mPref.getInt("user_uninstall_browser_ignore_gap", 336);
    }

    public void setUserUninstallIgnoreTime(long time) {
        mEditor.putLong("user_uninstall_ignore_time", time);
        mEditor.commit();
    }

    public long getUserUninstallIgnoreTime() {
        return mPref.getLong("user_uninstall_ignore_time", 0);
    }

    public long getNextTimeUploadRootData() {
        return mPref.getLong("next_time_upload_root_data", 0);
    }

    public void setNextTimeUploadRootData(long nextTime) {
        mEditor.putLong("next_time_upload_root_data", nextTime);
        mEditor.commit();
    }

    public String getAdControlCnt(String init) {
        // The default is the caller's init argument, not a fixed value. The key
        // "ad_control_conunt" must keep its spelling.
        return mPref.getString("ad_control_conunt", init);
    }

    public void setAdControlCnt(String cnt) {
        mEditor.putString("ad_control_conunt", cnt);
        mEditor.commit();
    }

    public void setAdControlSwitch(String isSwitch) {
        mEditor.putString("ad_control_switch", isSwitch);
        mEditor.commit();
    }

    public String getAdControlSwitch(String init) {
        // Like getAdControlCnt, the caller supplies the value returned when the switch was never
        // stored.
        return mPref.getString("ad_control_switch", init);
    }

    public int getADShowSucessCtn() {
        return mPref.getInt("ad_show_sucess_ctn", 0);
    }

    public void setADShowSucessCtn(int time) {
        mEditor.putInt("ad_show_sucess_ctn", time);
        mEditor.commit();
    }

    public String getADTheDay() {
        // A string default of "0". Callers compare it with their own day string to decide whether
        // the stored counter belongs to the current day.
        return mPref.getString("ad_the_day", "0");
    }

    public void setAdTheDay(String day) {
        mEditor.putString("ad_the_day", day);
        mEditor.commit();
    }

    public boolean isWeishiFunctionDisable() {
        return mPref.getBoolean("weishi_function_disabled", false);
    }

    public void setWeishiFunctionDisable(boolean newset) {
        mEditor.putBoolean("weishi_function_disabled", newset);
        mEditor.commit();
    }

    public String getWeiShiJps() {
        // When unset, returns a built-in list alternating package name and display label, all
        // joined by "||". A value stored through setWeiShiJps replaces the whole list rather than
        // adding to it.
        return mPref.getString("weishi_jps_value", "com.tencent.qqpimsecure" + "||" + "腾讯手机管家" + "||" + "com.qihoo.antivirus" + "||" + "360手机卫士极客版"
                        + "||" + "com.qihoo360.mobilesafe" + "||" + "360手机卫士");
    }

    public void setWeiShiJps(String jp) {
        mEditor.putString("weishi_jps_value", jp);
        mEditor.commit();
    }

    public String getBrowserJps() {
        // Uses the same "||"-joined format of alternating package name and label as getWeiShiJps,
        // with its own built-in list.
        return mPref.getString("browser_jps_value", "com.tencent.mtt" + "||" + "QQ浏览器" + "||" + "com.uc.browser" + "||"
                        + "UC浏览器" + "||" + "com.qihoo.browser" + "||" + "360浏览器" + "||" + "sogou.mobile.explorer" + "||"
                        + "搜狗浏览器" + "||" + "com.sogou.activity.src" + "||" + "搜狗搜索");
    }

    public void setBrowserJps(String jp) {
        mEditor.putString("browser_jps_value", jp);
        mEditor.commit();
    }

    public String getSjzsJps() {
        // Another "||"-joined list of package name and label pairs. The value stored by setSjzsJps
        // fully replaces this default.
        return mPref.getString("sjzs_jps_value",
                        "com.wandoujia.phoenix2" + "||" + "豌豆荚" + "||" + "com.tencent.android.qqdownloader" + "||" + "应用宝" + "||"
                        + "com.qihoo.appstore" + "||" + "360手机助手" + "||" + "com.pp.assistant" + "||" + "PP助手" + "||" + "cn.goapk.market"
                        + "||" + "安智市场");
    }

    public void setSjzsJps(String jp) {
        mEditor.putString("sjzs_jps_value", jp);
        mEditor.commit();
    }

    public String getUpdateApps() {
        return mPref.getString("update_apps_value", "");
    }

    public void setUpdateApps(String apps) {
        mEditor.putString("update_apps_value", apps);
        mEditor.commit();
    }

    public void set3RecomGap(int gap) {
        mEditor.putInt("3_recom_value", gap);
        mEditor.commit();
    }

    public int get3RecomGap() {
        // Defaults to 1 under the key "3_recom_value".
        return mPref.getInt("3_recom_value", 1);
    }

    public int getSilentDownloadHelperTimes() {
        return mPref.getInt("silent_downlad_helper_number", 0);
    }

    public void setSilentDownloadHelperTimes(int count) {
        mEditor.putInt("silent_downlad_helper_number", count);
        mEditor.commit();
    }

    public int getSilentDownloadBrowserTimes() {
        return mPref.getInt("silent_downlad_browser_number", 0);
    }

    public void setSilentDownloadBrowserTimes(int count) {
        mEditor.putInt("silent_downlad_browser_number", count);
        mEditor.commit();
    }

    public boolean getPhoneWindowSwitch() {
        return mPref.getBoolean("phone_window_switch", false);
    }

    public void setPhoneWindowSwitch(boolean result) {
        mEditor.putBoolean("phone_window_switch", result);
        mEditor.commit();
    }

    public boolean getPhoneWindowSwitchUser() {
        return mPref.getBoolean("phone_window_switch_user", false);
    }

    public void setPhoneWindowSwitchUser(boolean result) {
        mEditor.putBoolean("phone_window_switch_user", result);
        mEditor.commit();
    }

    public void setInstallSjzsApp(int flag) {
        mEditor.putInt("install_sjzs_app_value", flag);
        mEditor.commit();
    }

    public int getInstallSjzsApp() {
        // Defaults to 1, like getInstallApp, but is stored under its own sjzs-specific key.
        return mPref.getInt("install_sjzs_app_value", 1);
    }

    public int getPopUpOrder() {
        return mPref.getInt("popup_order", 0);
    }

    public void setPopUpOrder(int order) {
        mEditor.putInt("popup_order", order);
        mEditor.commit();
    }

    public void setSjzsInstallAvoid(int gap) {
        mEditor.putInt("install_sjzs_avoid_value", gap);
        mEditor.commit();
    }

    public int getSjzsInstallAvoid() {
        return mPref.getInt("install_sjzs_avoid_value", 0);
    }

    public void setSjzsLockScreen(int flag) {
        mEditor.putInt("lock_sjzs_screen_value", flag);
        mEditor.commit();
    }

    public int getSjzsLockScreen() {
        return mPref.getInt("lock_sjzs_screen_value", 5);
    }

    public String getJpLists() {
        return mPref.getString("jp_lists_value_sjzs", "");
    }

    public void setJpLists(String jp) {
        mEditor.putString("jp_lists_value_sjzs", jp);
        mEditor.commit();
    }

    public void setPreDownSjzs(int flag) {
        mEditor.putInt("pre_download_button_value_sjzs", flag);
        mEditor.commit();
    }

    public int getPreDownSjzs() {
        return mPref.getInt("pre_download_button_value_sjzs", 1);
    }

    public void setSjzsDownAvoid(int gap) {
        mEditor.putInt("down_avoid_value_sjzs", gap);
        mEditor.commit();
    }

    public int getSjzsDownAvoid() {
        return mPref.getInt("down_avoid_value_sjzs", 0);
    }

    public String getSjzsPullrecomds() {
        return mPref.getString("pull_recomds_value_sjzs", "");
    }

    public void setSjzsPullrecomds(String jp) {
        mEditor.putString("pull_recomds_value_sjzs", jp);
        mEditor.commit();
    }

    public void setCheckAppUpdateTimeGap(long gap) {
        mEditor.putLong("check_app_update_time", gap);
        mEditor.commit();
    }

    public long getCheckAppUpdateTimeGap() {
        // Stored as a long with a default of 12. The unit depends on how callers use it.
        return mPref.getLong("check_app_update_time", 12);
    }

    public boolean isAppUpdateBySjzs() {
        return mPref.getBoolean("update_app_by_sjzs", false);
    }

    public void setAppUpdateBySjzs(boolean sjzs) {
        mEditor.putBoolean("update_app_by_sjzs", sjzs);
        mEditor.commit();
    }

    public int getNewVersion() {
        return mPref.getInt("new_version_code", 0);
    }

    public String getLastVersion() {
        // Its counterpart is setVersion, not setLastVersion. Both use the key "last_version".
        return mPref.getString("last_version", "");
    }

    public void setVersion(String version) {
        mEditor.putString("last_version", version);
        mEditor.commit();
    }

    public void setNewVersion(int version) {
        // An int key that is separate from the "last_version" string, so the two version values
        // can disagree.
        mEditor.putInt("new_version_code", version);
        mEditor.commit();
    }

    public void setNextHandleScanEnvtime(long nxttime) {
        // The key "n_h_t_scan_abc" does not follow the method name. Both accessors depend on it
        // staying unchanged.
        mEditor.putLong("n_h_t_scan_abc", nxttime);
        mEditor.commit();
    }

    public long getNextHandleScanEnvtime() {
        return mPref.getLong("n_h_t_scan_abc", 0);
    }

    public int getUpgradeIndex() {
        return mPref.getInt("new_upgrade_index", 0);
    }

    public void setUpgradeIndex(int index) {
        mEditor.putInt("new_upgrade_index", index);
        mEditor.commit();
    }

    public void setLastPopupRecomDialogTime(long time) {
        mEditor.putLong("last_popup_recomd_time", time);
        mEditor.commit();
    }

    public long getLastPopupRecomDialogTime() {
        return mPref.getLong("last_popup_recomd_time", 0);
    }

    public void setPopupRecomDialogTimes(int times) {
        mEditor.putInt("popup_recomd_times", times);
        mEditor.commit();
    }

    public int getPopupRecomDialogTimes() {
        return mPref.getInt("popup_recomd_times", 0);
    }

    public void setRecomMSEnable(boolean enable) {
        mEditor.putBoolean("recommend_ms", enable);
        mEditor.commit();
    }

    public boolean isRecomMSEnable() {
        // Defaults to true, as does the predownload flag below. The image-click flag defaults to
        // false.
        return mPref.getBoolean("recommend_ms", true);
    }

    public void setRecomMSPredownloadEnable(boolean enable) {
        mEditor.putBoolean("recommend_ms_pre_download", enable);
        mEditor.commit();
    }

    public boolean isRecomMSPredownloadEnable() {
        return mPref.getBoolean("recommend_ms_pre_download", true);
    }

    public void setRecomMSIvClick(boolean iv) {
        mEditor.putBoolean("recommend_ms_iv_click", iv);
        mEditor.commit();
    }

    public boolean isRecomMSIvClick() {
        return mPref.getBoolean("recommend_ms_iv_click", false);
    }

    public void setSofireMultiProcessEnable(int res) {
        mEditor.putInt("sofire_multi_process", res);
        mEditor.commit();
    }

    public int getSofireMultiProcessEnable() {
        // Stored as an int rather than a boolean, with a default of 0.
        return mPref.getInt("sofire_multi_process", 0);
    }

}
