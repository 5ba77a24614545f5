/*
 * Talks to the update and cloud-config server and turns its replies into stored settings.
 * getVerionInfo sends an update request built by Protocol and parses the plain JSON reply into a
 * VersionInfo, and downloadFile fetches a file and checks it against an expected MD5.
 * refeshPullInfo sends a check request for a category, decrypts the "data" field with the app
 * secret and hands the JSON to parserPullInfo. parserPullInfo writes the values into Preferences,
 * a detect-app database, Throttle and push settings, picking the fields by category. All network
 * calls go through the inherited mHTTPUtil and getToServerInfo.
 */
package com.baidu.superroot.network.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.sofire.ac.FH;
import com.baidu.superroot.common.BlowfishUtil;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.common.VersionInfo;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.network.protocol.Protocol;
import com.baidu.superroot.recommend.RecmMsDetectAppDb;
import com.baidu.superroot.recommend.RecmMsDetectAppInfo;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.util.ImageDownloader;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.ServiceUtils;
import com.daldato.superuser.push.PushManager;
import com.daldato.superuser.push.PushSettings;
import com.daldato.superuser.push.PushSwitchRecorder;

import dxsu.config.BuildConfig;
import dxsu.core.Throttle;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperServiceEngine extends BaseEngine {
    /**
     * Context kept for Preferences, the detect-app database, image downloads, push settings and
     * the service intent built during parsing.
     */
    private Context mContext;
    
    private static final String TAG = "SuperServiceEngine";
    /**
     * Every log call in this class is gated on this flag, so release builds log nothing and
     * swallow exceptions silently.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Values for the type argument of getVerionInfo, which forwards them unchanged to
     * Protocol.getUpdateRequest.
     */
    public static final int TYPE_UPGRADE_SUPERROOT = 1;
    public static final int TYPE_UPGRADE_SUPERSERVICE = 2;
    public static final int TYPE_UPGRADE_SUPERUSER = 3;

    public static final int TYPE_UPGRADE_SJWS = 6;
    public static final int TYPE_UPGRADE_BDBROWSER = 7;
    public static final int TYPE_UPGRADE_SJZS = 8;
    public static final int TYPE_UPGRADE_BAIDUMAP = 9;
    public static final int TYPE_UPGRADE_MULTI_SPACE = 12;
    
    /**
     * Instance kept from construction; parserPullInfo makes its own local Preferences instead of
     * using this field.
     */
    private Preferences preferences;
    
    private Protocol protocol;

    /**
     * Sets up the shared Protocol instance and the context before any request method is called.
     */
    public SuperServiceEngine(Context context, Handler handler) {
        super(context, handler);
        protocol = Protocol.getInstance(context);
        mContext = context;
        preferences = new Preferences(context);
        useHttpsConnnection();
    }

    /**
     * Builds the update request, fetches the reply and parses it. Any exception, including a
     * failed request, yields null, and so does a reply that fails to parse.
     */
    public VersionInfo getVerionInfo(int type) {
        VersionInfo versionInfo = null;
        try {
            String request = protocol.getUpdateRequest(type);
            String response = getToServerInfo(request);
            if(DEBUG){
                RootLog.d("getVerionInfo response = "+response);
            }
            versionInfo = parserVersionInfo(response);
        } catch (Exception ex) {
            if(DEBUG){
                ExceptionLogger.logException(ex);
            }
        }
        return versionInfo;
    }
    
    /**
     * Synchronized so that two refreshes on the same engine do not interleave their preference
     * writes or the delete-then-insert of the detect-app table. Returns the parser's result, or
     * false if building or sending the request throws.
     */
    public synchronized boolean refeshPullInfo(int category) {
        try {
            String request = protocol.getCheckRequest(category);
            String response = getToServerInfo(request);
            return parserPullInfo(response, category);
        } catch (Exception ex) {
            if(DEBUG){
                ExceptionLogger.logException(ex);
            }
        }
        return false;
    }

    /**
     * Returns false at once for an empty url or MD5. The dir argument is used as the full target
     * file path, not as a directory.
     */
    public boolean downloadFile(String url, String fileMd5, long downloadSize, String dir) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileMd5)) {
            return false;
        }
        boolean isSuccess = false;
        File file = new File(dir);
        // Any existing file at the path is deleted first, so a failed download cannot leave an old
        // file that looks valid.
        if(file.exists()){
            file.delete();
        }
        isSuccess = mHTTPUtil.downloadFile(url,null,file);
        if(isSuccess){
            // When MD5Util returns null the file is judged by size alone: a length different from
            // downloadSize fails. When an MD5 is available, downloadSize is not checked.
            String md5 = MD5Util.getMD5(file);
            if(md5 == null && file.length()!=downloadSize){
                isSuccess = false;
            }
            // The comparison is case-sensitive, so the expected MD5 must be in the same letter
            // case that MD5Util produces.
            if(md5 != null && !md5.equals(fileMd5)){
                if(DEBUG){
                    RootLog.d("lihua", "fileMd5 = " + fileMd5+":md5 = "+md5);
                }
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Returns null for a null reply or for JSON without a "response" object, since getJSONObject
     * throws and the empty catch drops it. Missing inner keys do not fail: optInt gives 0 and
     * optString gives an empty string.
     */
    private VersionInfo parserVersionInfo(String response) {
        VersionInfo versionInfo = null;
        if (response == null) {
            if (DEBUG) {
                RootLog.d("parserVersionInfo is null");
            }
        } else {
            VersionInfo mVersionInfo = new VersionInfo();
            try {
                JSONObject jsonAll = new JSONObject(response);
                JSONObject dataDecrypt = jsonAll.getJSONObject("response");
                int vid = dataDecrypt.optInt("vid");
                String currentVersion = dataDecrypt.optString("version");
                String serverUrl = dataDecrypt.optString("url");
                String md5 = dataDecrypt.optString("md5");
                int size = dataDecrypt.optInt("size");
                String desc = dataDecrypt.optString("desc");
                mVersionInfo.setVid(vid);
                mVersionInfo.setVersion(currentVersion);
                mVersionInfo.setUrl(serverUrl);
                mVersionInfo.setMd5(md5);
                mVersionInfo.setSize(size);
                mVersionInfo.setDesc(desc);
                versionInfo = mVersionInfo;
            } catch (Exception e) {
            }
        }
        return versionInfo;
    }
    
    /**
     * Throws IllegalArgumentException for a null url before any request; a null param is passed on
     * to requestForPost unchecked.
     */
    public String postToServerForm(String url , String param) throws Exception{
        if(url==null){
            throw new IllegalArgumentException("postToServerForm request null");
        }
        return mHTTPUtil.requestForPost(url, param);
    }
    
    /**
     * Returns true once every setting for the category has been written and false on a null reply
     * or any exception. Writes made before an exception are kept, because nothing is rolled back.
     */
    private boolean parserPullInfo(String response, int category) {
        if (response == null) {
            return false;
        }
        try {
            Preferences preferences = new Preferences(mContext);
            JSONObject jsonObject = new JSONObject(response);  
            // getString throws when "data" is missing, which ends in the catch and returns false.
            String dataStr = jsonObject.getString("data");
            if(DEBUG)RootLog.w("response", "root/supercheck/ dataStr = "+dataStr);
            if(TextUtils.isEmpty(dataStr)){
                return false;
            }
            byte[] sourceBytes = dataStr.getBytes();
            // The encrypted text is taken as the platform-default bytes of the string and
            // decrypted with the app secret. trim removes whitespace around the result before it
            // is parsed as JSON.
            String data = BlowfishUtil.decrypt(CommonMethods.getAppSecret(mContext),sourceBytes).trim();
            if(DEBUG){
                RootLog.w("lihua", "root/supercheck/ data = "+data);
            }
            if(DEBUG){
                RootLog.d("RecommendMS", "parserPullInfo->reslutStr:"+data+",cate:"+category);
            }
            JSONObject resultData = new JSONObject(data);
            // Category 3 only updates the two flags and the detect-app list, then returns before
            // any of the shared fields below are read. An "enable" or "pre_download" value other
            // than 1, or a missing one, is stored as false.
            if(category == 3){
                boolean enable = resultData.optInt("enable")==1?true:false;
                boolean predown_enable = resultData.optInt("pre_download")==1?true:false;
                preferences.setRecomMSEnable(enable);
                preferences.setRecomMSPredownloadEnable(predown_enable);
                
                JSONArray detectApps = resultData.optJSONArray("detect_app");
                // The table is cleared before inserting, so it mirrors the latest server list. A
                // missing "detect_app" array leaves it empty.
                RecmMsDetectAppDb.getInstance(mContext).deleteAll(false);
                if(detectApps!=null){
                    for(int i=0;i<detectApps.length();i++){
                        // optJSONObject gives null for an entry that is not an object. The
                        // optString call then throws and the whole parse returns false, with
                        // earlier inserts kept.
                        JSONObject appRecomStartObj = detectApps.optJSONObject(i);
                        RecmMsDetectAppInfo info = new RecmMsDetectAppInfo(0, 
                                appRecomStartObj.optString("app_name"),
                                appRecomStartObj.optString("package_name"),
                                appRecomStartObj.optString("dialog_title"),
                                appRecomStartObj.optString("dialog_content"),
                                appRecomStartObj.optString("icon_url"));
                        RecmMsDetectAppDb.getInstance(mContext).insert(info, false);
                        // An icon is only fetched when the entry has a non-empty icon_url.
                        if(!TextUtils.isEmpty(info.getIconUrl())){
                            ImageDownloader.download(mContext, info.getIconUrl());
                        }
                    }
                }
                return true;
            }
            // These values are read once for categories 1, 2 and every other category. Absent keys
            // read as 0.
            int pre_download = resultData.optInt("pre_download");
            int down_avoid = resultData.optInt("download_avoid");
            int install_avoid = resultData.optInt("install_avoid");
            int install_app = resultData.optInt("install_app");
            int modeValue = resultData.optInt("lock_scream");
            
            JSONArray detectedArray = resultData.optJSONArray("rival_list");
            String ret_string = "";
            if (null != detectedArray) {
                for (int i = 0; i < detectedArray.length(); i++) {
                    // Elements are joined with "||" and no trailing separator, so ["a","b","c"]
                    // becomes "a||b||c" and a missing or empty array gives "".
                    if(i != detectedArray.length() - 1){
                        ret_string += detectedArray.getString(i)+"||";
                    }else {
                        ret_string += detectedArray.getString(i);
                    }
                }
            }
            JSONArray rcmArray = resultData.optJSONArray("recommend_list");
            String ret_rcm_string = "";
            if (null != rcmArray) {
                for (int j = 0; j < rcmArray.length(); j++) {
                    if(j !=rcmArray.length() -1 ){
                        ret_rcm_string += rcmArray.getString(j)+"||";
                    }else {
                        ret_rcm_string += rcmArray.getString(j);
                    }
                }
            }

            // Category 1 stores the shared values under its own keys, plus its own update-check
            // gap.
            if (category == 1) {
                preferences.setPreDownSjzs(pre_download);
                preferences.setSjzsInstallAvoid(install_avoid);
                preferences.setSjzsDownAvoid(down_avoid);
                preferences.setJpLists(ret_string);
                preferences.setSjzsPullrecomds(ret_rcm_string);
                preferences.setInstallSjzsApp(install_app);
                int check_update = resultData.optInt("check_update");
                preferences.setCheckAppUpdateTimeGap(check_update);
                preferences.setSjzsLockScreen(modeValue);
            } else if(category == 2){
                int enable = resultData.optInt("enable");
                int recommend_install = resultData.optInt("recommend_install");
                int recommend_use = resultData.optInt("recommend_use");
                int cancel_days = resultData.optInt("cancel_days");
                int uninstall_days = resultData.optInt("uninstall_days");
                int bd_pre = resultData.optInt("pre_download");
                int dnsproxy_toggle = resultData.optInt("dns_proxy");
                
                if (DEBUG) {
                    RootLog.d("DDNNSS", "dns_proxy yun config is " + Integer.toString(dnsproxy_toggle));
                }
                
                //Stop the DNS proxy if it is running while cloud control switches it off.
                preferences.setDnsProxyToggle(dnsproxy_toggle);
                // A toggle of 0 checks whether the proxy reports itself started and stops it only
                // then. Any other value is stored but starts nothing here.
                if( dnsproxy_toggle == 0){
                    Integer dns_status = -1;
                    
                    // The reply is read as a Pair of an Integer result code and an Integer status.
                    // dns_status stays -1 unless the pair is non-null, the code is 0 and the
                    // status is non-null.
                    Pair p = FH.callSync(100012, "getProxyStartStatus");
                    if(p != null){
                        if (DEBUG) {
                            RootLog.d("DDNNSS", "getProxyStartStatus " + ((Integer) p.first).toString());
                        }
                        if(((Integer) p.first).intValue() == 0){ //Result code is success
                            if(p.second != null){
                                dns_status = (Integer) p.second;//status
                            }else {
                                if (DEBUG) {
                                    RootLog.d("DDNNSS", "getProxyStartStatus second is null");
                                }
                            }
                        }
                    }
                    // Only status 1 leads to the stop request, sent to SuperRootService with
                    // action "handle_action_start_dns" and "type" false.
                    if(dns_status.intValue() == 1){
                        if (DEBUG) {
                            RootLog.d("DDNNSS", "Yun config is 0 . Try to stop DNS");
                        }
                        Intent starService = new Intent(mContext, SuperRootService.class);
                        starService.setAction("handle_action_start_dns");
                        starService.putExtra("type", false);
                        ServiceUtils.startService(mContext, starService);
                    }
                }
                
                preferences.setBrowserPreDownBd(bd_pre);
                
                // Only an "enable" value of exactly 1 turns the browser popup on.
                preferences.setBrowserPopupShowFlag(enable == 1);
                preferences.setBrowserRecommendInstall(recommend_install);
                preferences.setBrowserRecommendUse(recommend_use);
                preferences.setUserCancelBrowserGap(cancel_days);
                preferences.setUserBrowserUninstallGap(uninstall_days);
                
            } else {
                // Every category other than 1, 2 and 3 falls here and stores the shared values
                // under its general keys, plus the rival tables and the switches below.
                preferences.setPreDownButton(pre_download);
                int uninstallGap = resultData.optInt("uninstall_recom");
                preferences.set3RecomGap(uninstallGap);
                preferences.setDownAvoid(down_avoid);
                int downGap = resultData.optInt("download_gap");
                preferences.setDownGap(downGap);
                preferences.setPullJps(ret_string);
                JSONArray ret_array_weishi = resultData.optJSONArray("weishi_rival");
                if(null != ret_array_weishi){
                    String ret_string_wei = "";
                    for(int m = 0; m < ret_array_weishi.length(); m++)
                    {
                        JSONObject weishiRivalObject = ret_array_weishi.optJSONObject(m); 
                        // Each rival entry is an object whose first key is read as the package
                        // name and its value as the app name. For [{"p1":"A"},{"p2":"B"}] the
                        // result is "A||p1||B||p2". An empty object has null names and is skipped.
                        JSONArray nameArray = weishiRivalObject.names();
                        if(null != nameArray){
                            String packageName = nameArray.getString(0);
                            String appName = weishiRivalObject.getString(packageName);
                            if(m != ret_array_weishi.length() - 1){
                                ret_string_wei += appName + "||" + packageName + "||";
                            }else{
                                ret_string_wei += appName+ "||" + packageName;
                            }
                        }
                    }
                    // The stored value is replaced only when "weishi_rival" is present; otherwise
                    // the previous value stays.
                    preferences.setWeiShiJps(ret_string_wei);
                }
              //BrowserJps
                String  ret_string_browser = "";
                // Same entry format and joining as the previous array, read from the key
                // "broswer_rival" as spelled.
                JSONArray ret_array_browser = resultData.optJSONArray("broswer_rival");
                if(null != ret_array_browser)
                {
                    for(int n = 0 ;n < ret_array_browser.length() ; n++)
                    {
                        JSONObject browserRivalObject = ret_array_browser.optJSONObject(n) ; 
                        JSONArray nameArray = browserRivalObject.names();
                        if(null != nameArray){
                            String packageName = nameArray.getString(0);
                            String appName = browserRivalObject.getString(packageName);
                            if(n != ret_array_browser.length() - 1){
                                ret_string_browser += appName + "||" + packageName + "||";
                            }else{
                                ret_string_browser += appName+ "||" + packageName;
                            }
                        }
                    }
                    preferences.setBrowserJps(ret_string_browser);
                }
                
              //ZhuShouJps
                String ret_string_zhushou = "";
                // Same format again. The variable name browserRivalObject is reused here for the
                // entries of this array.
                JSONArray ret_array_zhushou = resultData.optJSONArray("zhushou_rival");
                if(null != ret_array_zhushou)
                {
                    for(int n = 0 ;n < ret_array_zhushou.length() ; n++)
                    {
                        JSONObject browserRivalObject = ret_array_zhushou.optJSONObject(n) ; 
                        JSONArray nameArray = browserRivalObject.names();
                        if(null != nameArray){
                            String packageName = nameArray.getString(0);
                            String appName = browserRivalObject.getString(packageName);
                            if(n != ret_array_zhushou.length() - 1){
                                ret_string_zhushou += appName + "||" + packageName + "||";
                            }else{
                                ret_string_zhushou += appName+ "||" + packageName;
                            }
                        }
                    }
                    if(DEBUG)RootLog.d("zhoushou_rival: "+ret_string_zhushou);
                    preferences.setSjzsJps(ret_string_zhushou);
                }else{
                    if(DEBUG)RootLog.d("zhoushou_rival_null");
                }
                
                
                preferences.setPullrecomds(ret_rcm_string);
                preferences.setLockScreen(modeValue);
                preferences.setInstallApp(install_app);
                preferences.setInstallAvoid(install_avoid);
                int install_gap = resultData.optInt("install_gap");
                preferences.setInstallGap(install_gap);
                int unstall_gap = resultData.optInt("unstall_gap");
                preferences.setUninstallGap(unstall_gap);
                int scene = resultData.optInt("scene");
                preferences.setSenceValue(scene);
                int active_gap = resultData.optInt("active_gap");
                preferences.setPopWinGap(active_gap);
                // The ad switch and count are only overwritten when the server sends a non-empty
                // string, so an absent key keeps the old setting.
                String ad_show = resultData.optString("ad_show");
                if(!TextUtils.isEmpty(ad_show)){
                    preferences.setAdControlSwitch(ad_show);
                }
                String ad_num = resultData.optString("ad_num");
                if(!TextUtils.isEmpty(ad_num)){
                    preferences.setAdControlCnt(ad_num);
                }
                
                //A switch set by the user is not overridden by the server.
                if(!preferences.getPhoneWindowSwitchUser()){
                    int display_call = resultData.optInt("display_call");
                    // Only 0 and 1 change the switch; any other value leaves it as it was.
                    if(display_call == 0)
                    {
                        preferences.setPhoneWindowSwitch(false);
                    }else if(display_call == 1)
                    {
                        preferences.setPhoneWindowSwitch(true);
                    }
                }
                
              //Parse Superroot monitor
                String superroot_monitor = resultData.optString("superroot_monitor");
                if (!TextUtils.isEmpty(superroot_monitor)) {
                    // Throttle receives the raw string before it is parsed here. If the string is
                    // not valid JSON, the config is already stored, the parse below throws, and
                    // the method returns false.
                    Throttle.setServerConfig(superroot_monitor);
                   
                    //Enable or disable the monitor service
                    JSONObject parseJo = new JSONObject(superroot_monitor);
                    // optBoolean gives false when "service_enable" is missing, so a config without
                    // it disables the service.
                    boolean serviceEnable = parseJo.optBoolean("service_enable");
                    Throttle.setServiceEnabled(serviceEnable);
                   
                    if (DEBUG) {
                       RootLog.d("AppMonitor", "Server Config ----> " + superroot_monitor + " service enable : " + serviceEnable);
                    }
                }
                
                //Parse push
                String superuser_push = resultData.optString("superuser_push");
                if (DEBUG) {
                    ExceptionLogger.logInfo(TAG, "pushConfig: " + superuser_push);
                }
                
                //Save push switch into preferences
                StringBuilder sb = new StringBuilder();
                // When "superuser_push" is empty, push settings and the recorder are left
                // untouched.
                if (!TextUtils.isEmpty(superuser_push)) {
                    JSONObject jo = new JSONObject(superuser_push);
                    
                    //Baidu push
                    boolean bdPush = jo.optInt("bd_push") == 1;
                    boolean lastBdPush = PushSettings.isBaiduPushEnabled(mContext);
                    PushSettings.setBaiduPushEnabled(mContext, bdPush);
                    boolean bdPushSwitchChange = bdPush != lastBdPush;
                    if (DEBUG) {
                        ExceptionLogger.logInfo(TAG, "Baidu push switch change: " + bdPushSwitchChange); 
                    }
                    // The channel is refreshed only when its switch actually changed, so resending
                    // the same config does not restart it.
                    if (bdPushSwitchChange) {
                        PushManager.refreshBaiduPush(mContext);
                    }
                    
                    //Getui push
                    boolean gtPush = jo.optInt("gt_push") == 1;
                    boolean lastGtPush = PushSettings.isGetuiPushEnabled(mContext);
                    PushSettings.setGetuiPushEnabled(mContext, gtPush);
                    boolean gtPushSwitchChange = gtPush != lastGtPush;
                    if (DEBUG) {
                        ExceptionLogger.logInfo(TAG, "getui push switch change: " + gtPushSwitchChange); 
                    }
                    if (gtPushSwitchChange) {
                        PushManager.refreshGetuiPush(mContext);
                    }
                    
                    //Techain push
                    boolean techainPush = jo.optInt("te_push") == 1;
                    boolean lastTechainPush = PushSettings.isTechainPushEnabled(mContext);
                    PushSettings.setTechainPushEnabled(mContext, techainPush);
                    boolean techainPushSwitchChange = techainPush != lastTechainPush;
                    if (DEBUG) {
                        ExceptionLogger.logInfo(TAG, "techain push switch change: " + techainPushSwitchChange); 
                    }
                    if (techainPushSwitchChange) {
                        PushManager.refreshTechainPush(mContext);
                    }
                    
                    // One digit per channel in the order of the three channels above. For example,
                    // the first and third on and the second off gives "101".
                    sb.append(bdPush ? "1" : "0").append(gtPush ? "1" : "0").append(techainPush ? "1" : "0");
                    PushSwitchRecorder.record(mContext, sb.toString());
                }
                
                //Parse sofire_multi_process
                int sofireMultiProcess = resultData.optInt("sofire_multi_process");
                if (DEBUG) {
                    RootLog.d(TAG, "sofire_multi_process = " + sofireMultiProcess);
                }
                preferences.setSofireMultiProcessEnable(sofireMultiProcess);
            }
            // Reached for categories 1, 2 and all others once their writes are done.
            return true;
        } catch (Exception e) {
            if(DEBUG){
                ExceptionLogger.logException(e);
            }
        }
        return false;
    }
}
