package com.baidu.superroot.network.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.superroot.common.BlowfishUtil;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.JsonUtil;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.network.protocol.Protocol;
import com.daldato.superuser.util.BuildSettings;

public class SilentUpdateEngine extends BaseEngine {
    private Context mCxt;
    private Handler mHdler;
    private Protocol mPtcl;
    private Preferences mPref;
    /**
     * Hides the base DEBUG flag, so logging here follows devBuild.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;
    public SilentUpdateEngine(Context cxt, Handler h) {
        super(cxt, h);
        mHdler = h;
        mCxt = cxt;
        mPtcl = Protocol.getInstance(mCxt);
        mPref = new Preferences(mCxt);
        useHttpsConnnection();
    }
   
    /**
     * Returns the decrypted, trimmed "data" field of the update-strategy reply, which the caller
     * uses as a file MD5. Returns null when the reply is empty or has no data field.
     */
    public String getRsp(){

        String url = mPtcl.getUpdateStrategyReq();
        if (DEBUG) {
            RootLog.d("dianxinup","getUpdateStrategyReq" + url);
        }
        String str = getToServerInfo(url);
        String fileMd5 = null;
        if (!TextUtils.isEmpty(str)) {
            String data = (String)JsonUtil.getValByKey(str, "data");
            if (!TextUtils.isEmpty(data)) {
                str = BlowfishUtil.decrypt(CommonMethods.getAppSecret(mContext), data.getBytes()).trim();
                fileMd5 = str;
                if (DEBUG) {
                    RootLog.w("shijian","fileMd5 = "+fileMd5);
                }
            }
        }
        return fileMd5;
    }

}
