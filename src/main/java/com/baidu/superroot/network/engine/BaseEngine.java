package com.baidu.superroot.network.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.superroot.common.JsonUtil;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.network.HttpUtil;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils2.DebugConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Thin wrapper over HttpUtil. Request helpers return null on any failure and never throw, so
 * callers only need a null check.
 */
public class BaseEngine {
    protected static final int HANDLER_SERVER_CODE_SUC = 200;
    public static final int HANDLER_SERVER_CODE_FAIL = 201;
    public static final int SERVER_CODE_FAIL_PARAM    = 400;
    public static final int SERVER_CODE_FAIL_VERIFY   = 401;
    public static final int SERVER_CODE_USER_NO_DEVICE= 402;
    public static final int SERVER_CODE_FAIL_ACCOUNT  = 403;
    public static final int SERVER_CODE_FAIL_PIN      = 404;
    public static final int SERVER_CODE_FAIL_SERVER   = 500;
    public static final int SERVER_CODE_FAIL_MORE_TIEM= 410;
    protected HttpUtil mHTTPUtil;
    protected Context mContext;
    private Handler mHandler;
    private static final boolean DEBUG = DebugConfig.DEBUG;

    public BaseEngine(Context cxt, Handler handler) {
        this.mHTTPUtil = new HttpUtil(cxt, handler);
        this.mContext = cxt;
        this.mHandler = handler;
    }

    public void cancel() {
        mHTTPUtil.cancel();
    }

    protected void useHttpsConnnection() {
        mHTTPUtil.setUseHttpsConnection(true);
    }

    protected String postToServerForm(String[] urls) {
        return postToServerForm(urls, -1);
    }

    /**
     * Runs only when urls has exactly two entries: the URL and the form body. Any other length
     * returns null without a request. An empty reply is also turned into null.
     */
    protected String postToServerForm(String[] urls, int connectTimeout) {
        /*
         * urls[0] : URL string
         * urls[1] : body string
         */
        String ret = null;

        if (urls != null && urls.length == 2) try {
            String result = null;
            result = mHTTPUtil.postForm(urls[0], urls[1], connectTimeout);
            if (!TextUtils.isEmpty(result)) {
                ret = result;
            }
        } catch (final Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
        return ret;
    }
    protected String uploadToServer(String[] urls, InputStream raw, int connectTimeout) {
        /*
         * urls[0] : URL string
         */
        String ret = null;

        // Same two-entry rule as postToServerForm, even though only urls[0] is read.
        if (urls != null && urls.length == 2) {
            try {
                String result = null;
                // No extra form fields are sent with this upload.
                Map<String,String> mp = new HashMap<String, String>();
                result = mHTTPUtil.uploadFile(urls[0],mp,raw,raw == null ? 0 : raw.available());
                if (!TextUtils.isEmpty(result)) {
                    ret = result;
                }
            } catch (final Exception e) {
                if (DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
        }

        return ret;
    }
    protected String uploadToServer(String[] urls, Map<String,String> mp, InputStream raw, int connectTimeout) {
        /*
         * urls[0] : URL string
         */
        String ret = null;
        if (urls != null && urls.length == 2) {
            try {
                String result = null;
                result = mHTTPUtil.uploadFile(urls[0],mp,raw,raw == null ? 0 : raw.available());
                if (!TextUtils.isEmpty(result)) {
                    ret = result;
                }
            } catch (final Exception e) {
                if (DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
        }

        return ret;
    }

    /**
     * A reply with no error_code key counts as success. Any error_code value means failure: the
     * handler gets what=201, arg1=code, obj=error_text. For example, "error_code":401 gives
     * arg1=401. A non-numeric code returns false and posts nothing.
     */
    protected boolean parseServerCode(String response) {
        boolean isSuccess = false;
        try {
            Object code = JsonUtil.getValByKey(response, "error_code");
            if (code == null) {
                return true;
            } else {
                int serverCode = Integer.parseInt(String.valueOf(code));
                String text = (String) JsonUtil.getValByKey(response, "error_text");
                sendServerCodeFailMsg(serverCode,text);	
            }
        } catch (final NumberFormatException e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
        return isSuccess;
    }

    private void sendServerCodeFailMsg(int serverCode,String text) {
        // Without a handler, the failure is dropped silently.
        if (mHandler != null) {
        	mHandler.sendMessage(mHandler.obtainMessage(HANDLER_SERVER_CODE_FAIL, serverCode, 0, text));
        }
    }
    
    protected int getServerCode(String response) {
    	// Expects error_code to be present as a JSON integer. A missing key throws on unboxing.
    	Integer code = (Integer) JsonUtil.getValByKey(response, "error_code");
    	return code;
    }	
    
    public void setUploadUpdateMsgFromWho(int who){
    	mHTTPUtil.setUploadUpdateMsgFromWho(who);
    }
    public void setDownloadUpdateMsgFromWho(int who){
    	mHTTPUtil.setDownloadUpdateMsgFromWho(who);
    }
   

    public String getToServerInfo(String url){
    	String returnStr = null;
        // An empty URL returns null without contacting the server. Even a Throwable from the
        // request is caught, so the result is null.
        if (!TextUtils.isEmpty(url)) {
            try {
                String result = mHTTPUtil.getServer(url);
                if(TextUtils.isEmpty(result)){
                    if (DEBUG) {
                        RootLog.d("dianxinup","return null by" + url);
                    }
                }
                else
                    returnStr = result;
            } catch (Throwable e) {
                if (DEBUG) {
                    RootLog.d("dianxinup","got exception" + url + " "+ e.toString());
                    ExceptionLogger.logException(e);
                }
            }
        }
        return returnStr;
    }
    

}
