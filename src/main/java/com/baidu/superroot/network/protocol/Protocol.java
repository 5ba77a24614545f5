/*
 * Builds the URLs and request bodies for the app's server calls: feedback, recommended apps,
 * upgrade, update strategy and root check. The feedback and plain-upgrade builders return a
 * two-element array holding the URL and an '&'-prefixed parameter string, while the others return
 * one URL with its query attached. The signed requests take a timestamp in seconds and the app key
 * and secret from CommonMethods, then put the MD5 of key, timestamp, parameter strings and secret,
 * joined in a fixed order, into the query. Domain choice goes through getRequestDomain, which
 * clears the HTTPS flag each time it is read.
 */
package com.baidu.superroot.network.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.common.VersionUtil;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import dxsu.locale.LocaleUtil;

import java.net.URLEncoder;
import java.util.Date;

/**
 * 网络层访问协议
 *
 */
public class Protocol{
    /**
     * Controls whether caught exceptions and the built check URL are logged.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;
    
    /**
     * Starts true, so the first getRequestDomain call on a new instance picks mDomainHttps.
     */
    private boolean mIsUseHttpsConn = true;
    private String mDomainHttp = BuildSettings.encryptedKey;
    private String mDomainHttps = BuildSettings.encryptedKey;
    private static String STRATEGY_URL = BuildSettings.encryptedKey;
    
    public Context mContext;

    private Protocol() {
    }

    private Protocol(Context c) {
        mContext = c;
    }

    /**
     * Creates a new instance on every call, so each caller gets its own HTTPS flag.
     */
    public synchronized static Protocol getInstance(Context c) {
        return new Protocol(c);
    }

    public void useHttpsConnection() {
        mIsUseHttpsConn = true;
    }

    public void unUseHttpsConnection() {
        mIsUseHttpsConn = false;
    }

    public String getRequestDomain() {
        // Reading the domain clears the flag, so later calls return mDomainHttp until
        // useHttpsConnection is called again.
        String domain = (mIsUseHttpsConn) ? mDomainHttps : mDomainHttp;
        mIsUseHttpsConn = false;
        return domain;
    }

    //===============反馈请求协议===============================
    public String[] getFbkReq(String feedback, String uploadEmail,
            String deviceId, String version) {
        // req[0] is the URL and req[1] the body. Each non-empty field adds "&name=value", so the
        // body starts with '&' and is "" when all four are empty or null.
        String[] req = new String[2];
        StringBuffer str = null;
        req[0] = getRequestDomain() + "/zeus/feedback";// URL
        str = new StringBuffer();

        if (!TextUtils.isEmpty(feedback))
            str.append("&feedback="
                    + URLEncoder.encode(feedback));
        if (!TextUtils.isEmpty(uploadEmail))
            str.append("&email="
                    + URLEncoder.encode(uploadEmail));
        if (!TextUtils.isEmpty(deviceId))
            str.append("&device_id="
                    + URLEncoder.encode(deviceId));
        if (!TextUtils.isEmpty(version))
            str.append("&client_version="
                    + URLEncoder.encode(version));
        req[1] = str.toString();
        return req;
    }

    //===============请求推荐应用请求协议===============================
    public String getRecmAppReq() {
        String url = getRequestDomain()
                + "/zeus/recommend";
        String lan = "lang";
        String type = "en";
        // The language is fixed, so the result is always the domain plus
        // "/zeus/recommend?lang=en", whatever the device locale.
        url = url + "?" + lan + "=" + type;
        return url;
    }

    //=================更新请求协议===============================
    public String[] getUpdReq(int channel, String version) {
        String[] str = new String[2];
        str[0] = getRequestDomain() + "/app/zeus/upgrade";// URL
        // For channel 3 and version "1.0" the body is "&channel_id=3&version=1.0". The version is
        // not URL-encoded here.
        str[1] = "&channel_id=" + channel + "&version=" + version;
        return str;
    }

    /**
     * 获取更新策略请求，appkey 或 appsecret 为空时返回 null
     */
    public String getUpdateStrategyReq(){
        String url = null;
        // Milliseconds divided by 1000 gives whole seconds, e.g. 12345678 ms becomes "12345".
        String timestamp = String.valueOf(new Date().getTime() / 1000l);
        String key = CommonMethods.getAppKey(mContext);
        String appSecret = CommonMethods.getAppSecret(mContext);
        // lc keeps its "lc=" prefix, and that same string is signed and appended to the URL.
        String lc = "lc=" + LocaleUtil.getLocaleCode(mContext);
        // Returns null when the key or secret is empty, and also when hashing throws, because the
        // exception is caught.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(appSecret)){
            try {
                String sign = MD5Util.getMD5(key + timestamp + lc + appSecret);
                // Uses the static STRATEGY_URL base rather than getRequestDomain, so the HTTPS
                // flag is left as it is.
                url = STRATEGY_URL + "/v1/zeus/setting" + "?appkey="
                        + key + "&timestamp=" + timestamp + "&sign=" + sign + "&" + lc;
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return url;
    }    
    
    public String getUrl() {
        // Base for the upgrade and check requests. It does not consult or clear the HTTPS flag.
        String url = BuildSettings.encryptedKey;
        return url;
    }

    /**
     * 获取升级请求
     * 
     */

    public String getUpdateRequest(int ptype) throws Exception {
        String url = null;
        String timestamp = String.valueOf(new Date().getTime() / 1000l);
        String apk = "apk=" + ptype;
        String lc = "lc=" + LocaleUtil.getLocaleCode(mContext);
        String vid = "vid=";
        // Only ptype 2 sends the installed version code. Every other type sends "vid=0".
        if (2 != ptype) {
            vid = vid + "0";
        } else {
            vid = vid + VersionUtil.getVersionCode(mContext);
        }
        String key = CommonMethods.getAppKey(mContext);
        String appSecret = CommonMethods.getAppSecret(mContext);
        // Signed order is key, timestamp, apk, lc, vid, secret, while the query lists apk, vid,
        // lc. There is no empty-key check here, and hashing failures propagate to the caller.
        String sign = MD5Util.getMD5(key + timestamp + apk + lc + vid
                + appSecret);

        // ptype 6 uses the "/sdk/upgrade" path and every other value uses "/zeus/upgrade". Both
        // use identical parameters.
        if (6 == ptype) {
            url = getUrl() + "/sdk/upgrade" + "?appkey="
                    + CommonMethods.getAppKey(mContext) + "&timestamp="
                    + timestamp + "&sign=" + sign + "&" + apk + "&" + vid + "&"
                    + lc;
        } else {
            url = getUrl() + "/zeus/upgrade" + "?appkey="
                    + CommonMethods.getAppKey(mContext) + "&timestamp="
                    + timestamp + "&sign=" + sign + "&" + apk + "&" + vid + "&"
                    + lc;
        }
        return url;

    }

    /**
     * 获取root检查请求
     * 
     */

    public String getCheckRequest(int cate) throws Exception {
        String url = null;
        String timestamp = String.valueOf(new Date().getTime() / 1000l);
        // The request type is fixed at 1 for every check.
        String type = "type=1";
        String appKey = CommonMethods.getAppKey(mContext);
        String appSecret = CommonMethods.getAppSecret(mContext);
        String lc = "lc=" + LocaleUtil.getLocaleCode(mContext);
        String vid = "vid=" + VersionUtil.getVersionCode(mContext);
        String sign = null;
        // A zero cate leaves the cate parameter out of both the signature and the URL. For cate 3
        // the signed text is key, timestamp, "cate=3", lc, "type=1", vid and secret.
        if (0 != cate) {
            String cateT = "cate=" + cate;
            sign = MD5Util.getMD5(appKey + timestamp + cateT + lc + type + vid + appSecret);;
        } else {
            sign = MD5Util.getMD5(appKey + timestamp + lc + type + vid + appSecret);
        }
        if (0 != cate) {
            // sign is always the last query parameter in both branches.
            url = getUrl() + "/zeus/supercheck" + "?" + "appkey="
                    + appKey + "&timestamp=" + timestamp + "&cate=" + cate
                    + "&" + type + "&" + vid + "&" + lc + "&sign=" + sign;
        } else {
            url = getUrl() + "/zeus/supercheck" + "?" + "appkey="
                    + appKey + "&timestamp=" + timestamp + "&" + type + "&"
                    + vid + "&" + lc + "&sign=" + sign;
        }
        if (DEBUG) {
            // Logs the full URL, including the signature, in debug builds only.
            RootLog.d("shijian", "root/supercheck =" + url);
        }
        return url;
    }
}
