/*
 * Wraps four SharedPreferences files, all opened with MODE_MULTI_PROCESS, and exposes typed
 * getters and setters for fixed keys with hard-coded defaults. Most accessors use the act file.
 * Each act setter puts a value and then commits synchronously with the shared actEditor. If the
 * constructor fails partway through, the remaining fields stay null and later accessors that use
 * them throw NullPointerException.
 */
package com.baidu.techain.x24.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.techain.x24.util.StatLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * ap存储对象
 * 
 *
 */
@SuppressLint("InlinedApi")
public final class PrefsStore {

	private Set<String> pendingKeys = new HashSet<String>();
	private Set<String> trackedKeys = new HashSet<String>();

	public SharedPreferences actPrefs;
	public SharedPreferences leroadPrefs;
	public SharedPreferences retechainPrefs;
	/**
	 * Each editor is created once and reused by every setter, so a put followed by commit also
	 * writes any other uncommitted puts on the same editor.
	 */
	public SharedPreferences.Editor actEditor;
	public SharedPreferences.Editor leroadEditor;

	private SharedPreferences techainCfgPrefs;
	public SharedPreferences.Editor techainCfgEditor;

	public PrefsStore(Context context) {
		try {
			actPrefs = context.getSharedPreferences("ap_act_techain", Context.MODE_MULTI_PROCESS);
			actEditor = actPrefs.edit();
			leroadPrefs = context.getSharedPreferences("leroadcfg", Context.MODE_MULTI_PROCESS);
			leroadEditor = leroadPrefs.edit();
			// No editor is opened for this file here, so this class offers no writes to it.
			retechainPrefs = context.getSharedPreferences("retechain_po_rt", Context.MODE_MULTI_PROCESS);

			// Kept private and read only through getPcrhPackageName, while its editor is public.
			techainCfgPrefs = context.getSharedPreferences("leroadtechaincfg", Context.MODE_MULTI_PROCESS);
			techainCfgEditor = techainCfgPrefs.edit();
		} catch (Throwable t) {
			StatLogger.logError();
		}
	}

	public final int getPollInterval() {
		// Returns 180 until a value is stored under this key.
		return actPrefs.getInt("pl_p_p_itl", 180);
	}

	public final void setLastClearTime(long time) {
		actEditor.putLong("al_l_clt_time", time);
		actEditor.commit();
	}

	public final boolean isSecondAppOp() {
		return actPrefs.getBoolean("al_is_s_app_op", false);
	}

	public final boolean isPrimaryAppOp() {
		return actPrefs.getBoolean("al_is_p_app_op", false);
	}

	public final void setClientState(int state) {
		actEditor.putInt("al_clt_state", state);
		actEditor.commit();
	}

	public final int getClientState() {
		// Defaults to 1, not 0, when no state has been saved.
		return actPrefs.getInt("al_clt_state", 1);
	}

	public final int getClientAppCount() {
		return actPrefs.getInt("al_clt_a_count", 1);
	}

	public final void setGalaxyIdRegistered(boolean isRegistered) {
		actEditor.putBoolean("g_is_n_r_galaxy_id", isRegistered);
		actEditor.commit();
	}

	public final boolean isFirstTime() {
		// Returns true until setFirstTime(false) is committed, so a fresh install is treated as
		// the first run.
		return actPrefs.getBoolean("g_a_ft", true);
	}

	public final void setFirstTime(boolean isFirstTime) {
		actEditor.putBoolean("g_a_ft", isFirstTime);
		actEditor.commit();
	}

	public final void setNotifyShowCount(int count) {
		actEditor.putInt("not_sh_nu", count);
		actEditor.commit();
	}

	public final int getNotifyShowCount() {
		return actPrefs.getInt("not_sh_nu", 0);
	}

	public final int getAwakeMinInterval() {
		// Defaults to 3600 when no value has been stored.
		return actPrefs.getInt("aw_min_itl", 3600);

	}

	public final long getAwakeLastTime() {
		return actPrefs.getLong("aw_la_ti", 0L);
	}

	public final long getAliveLastTime() {
		return actPrefs.getLong("al_la_ti", 0L);
	}

	public final void setAwakeShowCount(int count) {
		actEditor.putInt("aw_sh_nu", count);
		actEditor.commit();
	}

	public final int getAwakeShowCount() {
		return actPrefs.getInt("aw_sh_nu", 0);
	}

	public final void setLastUnexecTime(long time) {
		actEditor.putLong("la_unexec_time", time);
		actEditor.commit();
	}

	public final long getLastUnexecTime() {
		return actPrefs.getLong("la_unexec_time", 0L);
	}

	public final void setPullPolicyLastTime(long time) {
		actEditor.putLong("pu_pol_la_ti", time);
		actEditor.commit();
	}

	public final void setPullPolicyFailCount(int count) {
		actEditor.putInt("pu_pol_fl_nu", count);
		actEditor.commit();
	}

	public final int getPullPolicyMinFailInterval() {
		return actPrefs.getInt("pu_po_m_fl_ti", 180);
	}

	public final int getPullPolicyPeriod() {
		return actPrefs.getInt("pu_pol_pr_ti", 1440);
	}

	public final void setRomVersion(String romVersion) {
		actEditor.putString("rom_ver", romVersion);
		actEditor.commit();
	}

	public final String getRomVersion() {
		return actPrefs.getString("rom_ver", "");
	}

	public final void setAwakeFastActCount(int count) {
		actEditor.putInt("aw_fa_ct_a", count);
		actEditor.commit();
	}

	public final int getAwakeFastActCount() {
		return actPrefs.getInt("aw_fa_ct_a", 0);
	}

	public final void setAwakeFastPassCount(int count) {
		actEditor.putInt("aw_fa_ct_p", count);
		actEditor.commit();
	}

	public final int getAwakeFastPassCount() {
		return actPrefs.getInt("aw_fa_ct_p", 0);
	}

	public final void setAwakeFastSecCount(int count) {
		actEditor.putInt("aw_fa_ct_s", count);
		actEditor.commit();
	}

	public final int getAwakeFastSecCount() {
		return actPrefs.getInt("aw_fa_ct_s", 0);
	}

	public final void setAwakeFastRetryCount(int count) {
		actEditor.putInt("aw_fa_ct_r", count);
		actEditor.commit();
	}

	public final int getAwakeFastRetryCount() {
		return actPrefs.getInt("aw_fa_ct_r", 0);
	}

	public final boolean isActivityForeground() {
		return actPrefs.getBoolean("is_ac_fg", false);
	}

	/**
	 * These three intervals default to 10, 60 and 600 and grow by level. The first two have
	 * matching count getters below, both defaulting to 6.
	 */
	public final int getFirstLevelActInterval() {
		return actPrefs.getInt("fi_le_ac_itl", 10);
	}

	public final int getSecondLevelActInterval() {
		return actPrefs.getInt("se_le_ac_itl", 60);
	}

	public final int getThirdLevelActInterval() {
		return actPrefs.getInt("th_le_ac_itl", 600);
	}

	public final int getFirstLevelActCount() {
		return actPrefs.getInt("fi_le_ac_co", 6);
	}

	public final int getSecondLevelActCount() {
		return actPrefs.getInt("se_le_ac_co", 6);
	}

	/**
	 * Unlike the act setters, this one commits through commitLeroad, so a commit failure is logged
	 * instead of thrown.
	 */
	public final void setPacPackageName(String str) {
		leroadEditor.putString("pacpn", str);
		commitLeroad();
	}

	public final void commitLeroad() {
		try {
			// The boolean result of commit is ignored, so a failed write is not reported to the
			// caller.
			leroadEditor.commit();
		} catch (Throwable t) {
			StatLogger.logError();
		}
	}

	public final String getPcrhPackageName() {
		return techainCfgPrefs.getString("pcrh_c_pn", "");
	}

	public final void setPcrhPackageName(String str) {
		techainCfgEditor.putString("pcrh_c_pn", str);
		techainCfgEditor.commit();
	}

	public final int getCheckPrimaryActInterval() {
		return actPrefs.getInt("ck_pr_ac_itl", 5);
	}

	public final int getCheckPrimaryActCount() {
		// Defaults to 19 checks, paired with a 5 interval from getCheckPrimaryActInterval.
		return actPrefs.getInt("ck_pr_ac_co", 19);
	}

	public final boolean isClcCrashed() {
		return actPrefs.getBoolean("is_clc_cra", false);
	}

	public final void setClcCrashed(boolean crashed) {
		actEditor.putBoolean("is_clc_cra", crashed);
		actEditor.commit();
	}

	/**
	 * The day is stored as a caller-supplied string; the getter returns the empty string when
	 * nothing has been saved.
	 */
	public final void setAcUnexecDay(String str) {
		actEditor.putString("ac_unexec_day", str);
		actEditor.commit();
	}

	public final String getAcUnexecDay() {
		return actPrefs.getString("ac_unexec_day", "");
	}

	public final void setNoUnexecDay(String str) {
		actEditor.putString("no_unexec_day", str);
		actEditor.commit();
	}

	public final String getNoUnexecDay() {
		return actPrefs.getString("no_unexec_day", "");
	}

	public final int getTotalUnexecInterval() {
		// Defaults to 720 when unset.
		return actPrefs.getInt("to_unexec_itl", 720);
	}

	public final boolean isActScreenOn() {
		return actPrefs.getBoolean("is_act_scr", false);
	}

	public final boolean isForegroundOff() {
		return actPrefs.getBoolean("for_fore_off", false);
	}

	public final void setActTriggerScene(int num) {
		actEditor.putInt("act_tr_sce", num);
		actEditor.commit();
	}

	/**
	 * Returns 0 when no scene has been stored by setActTriggerScene.
	 */
	public final int getActTriggerScene() {
		return actPrefs.getInt("act_tr_sce", 0);
	}

	public final void setNetConnected(boolean isConnected) {
		actEditor.putBoolean("is_net_co", isConnected);
		actEditor.commit();
	}

	public final boolean isNetConnected() {
		return actPrefs.getBoolean("is_net_co", false);
	}

	public final int getEaReLogCount() {
		// Defaults to 10 when unset.
		return actPrefs.getInt("ea_re_log_co", 10);
	}

	public final void setHtReqReSwitch(boolean switchState) {
		actEditor.putBoolean("ht_req_re_sw", switchState);
		actEditor.commit();
	}

	public final boolean isHtReqReSwitch() {
		return actPrefs.getBoolean("ht_req_re_sw", false);
	}

	public final int getNoSwitchState() {
		// Returns -1 when nothing is stored under this key.
		return actPrefs.getInt("no_sw_st", -1);
	}

	public final void setLaCerErTime(int time) {
		actEditor.putInt("la_cer_er_ti", time);
		actEditor.commit();
	}

	public final int getLaCerErTime() {
		// The value is an int, unlike the long timestamps stored by setLastClearTime and similar
		// setters.
		return actPrefs.getInt("la_cer_er_ti", 0);
	}

	public final String getBlAcVersion() {
		// Empty string when unset. This class has no setter for this key.
		return actPrefs.getString("bl_ac_ver", "");
	}

	public final void setReHtExpired(boolean isExpired) {
		actEditor.putBoolean("is_re_ht_ex", isExpired);
		actEditor.commit();
	}

	public final boolean isPlc42() {
		// Read-only here, so it stays false unless something else writes the key.
		return actPrefs.getBoolean("plc42", false);
	}

	public final boolean isAppActive() {
		// Shares the "app_is_ac" key with setAppActive below and defaults to false.
		return actPrefs.getBoolean("app_is_ac", false);
	}

	public final void setAppActive(boolean active) {
		actEditor.putBoolean("app_is_ac", active);
		actEditor.commit();
	}

	public final void setReAlarmTime(long time) {
		actEditor.putLong("re_al_ti", time);
		actEditor.commit();
	}

	public final void setReUser(boolean state) {
		actEditor.putBoolean("is_re_us", state);
		actEditor.commit();
	}

	public final long getAppInTime() {
		// Read-only here, defaulting to 0L.
		return actPrefs.getLong("app_in_ti", 0L);
	}

	public final int getFullColDelayTimes() {
		// Returns 0 when no value has been stored.
		return actPrefs.getInt("fu_col_dly_tms", 0);
	}

	public final void setFlLastClearTime(long time) {
		actEditor.putLong("fl_l_clt_time", time);
		actEditor.commit();
	}

	public final void setApFlClt(boolean state) {
		actEditor.putBoolean("is_ap_fl_clt", state);
		actEditor.commit();
	}

	public final int getReAlarmInterval() {
		// Defaults to 3600. This class exposes no setter for the interval, only setReAlarmTime for
		// the timestamp.
		return actPrefs.getInt("re_al_itl", 3600);
	}

	public final void setSwFoReCount(int count) {
		actEditor.putInt("sw_fo_re_co", count);
		actEditor.commit();
	}

	public final boolean isReAppState() {
		// Unlike the other boolean flags in this class, this one defaults to true when the key is
		// absent.
		return actPrefs.getBoolean("is_re_ap_st", true);
	}

}
