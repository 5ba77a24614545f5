/*
 * Fetches the recommended-app list from the server, parses the JSON reply into RecmApp objects and
 * writes new ones into the RecmAppDb cache. getRecmAppList sends the request built by Protocol
 * through the BaseEngine transport and passes any non-empty reply to prsRsp. prsRsp computes each
 * app's state with Utils.chkAppState while parsing and keeps the list sorted by order. It inserts
 * only apps whose ids are not yet cached, and it fires no change notification.
 */
package com.baidu.superroot.recommend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.superroot.common.JsonUtil;
import com.baidu.superroot.network.engine.BaseEngine;
import com.baidu.superroot.network.protocol.Protocol;
import com.baidu.superroot.setting.Utils;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecmAppEngine extends BaseEngine{
    
    private static final boolean DEBUG = BuildSettings.devBuild;
    
    private Protocol mPtcl;
    public RecmAppEngine(Context context, Handler handler) {
        super(context, handler);
        mPtcl = Protocol.getInstance(context);
        useHttpsConnnection();
    }
    
    /**
     * Returns null when the reply is null or empty, or when prsRsp throws a JSONException, for
     * example because a required key is missing.
     */
    public List<RecmApp> getRecmAppList() {
        List<RecmApp> recmList = null;
        String resp_str = getToServerInfo(mPtcl.getRecmAppReq());
        if (!TextUtils.isEmpty(resp_str)) {
            try {
                recmList = prsRsp(resp_str);
            } catch (JSONException e) {
                if(DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
        }
        return recmList;
    }
    
    /**
     * Returns null when "response" is absent or is an empty array. A missing string key throws
     * JSONException and aborts the whole parse, while an unparsable number only leaves that field
     * at 0.
     */
    public List<RecmApp> prsRsp(String reslult) throws JSONException{
        List<RecmApp> recmList = new ArrayList<RecmApp>();        
        // 解析数组
        
        JSONArray response_array = (JSONArray) JsonUtil.getValByKey(reslult, "response");
        
        if (response_array == null) {
            recmList = null;
            return recmList;
        }
        
        int size = response_array.length();
        
        if (size == 0) {
            recmList = null;
            return recmList;
        }
        
        for (int i=0;i<size;i++) {
            JSONObject json = response_array.optJSONObject(i);            
                     
            String package_name = json.getString(RecmAppDbConst.PKG_NAME);
            String product_name = json.getString(RecmAppDbConst.NAME);
            String version = json.getString(RecmAppDbConst.VSN);
            String product_desc = json.getString(RecmAppDbConst.DESC);
            String thumbnail = json.getString(RecmAppDbConst.IURL);
            Integer app_id = 0;
            Float rating = 0F;
            Integer order = 0;
            // Each parse has its own try block, so a bad value leaves only that field at 0.
            try {
                app_id = Integer.parseInt(json.getString(RecmAppDbConst.APP_ID));
            } catch (NumberFormatException e) {
                if(DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
            try {
                rating = Float.parseFloat(json.getString(RecmAppDbConst.RATING));
            } catch (NumberFormatException e) {
                if(DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
            try {
                order = Integer.parseInt(json.getString("order"));
            } catch (NumberFormatException e) {
                if(DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
            String download_url =  json.getString(RecmAppDbConst.DOWNLOAD_URL);
            Integer size_str = 0;
            try {
                size_str = Integer.parseInt(json.getString(RecmAppDbConst.SIZE));
            } catch (NumberFormatException e) {
                if(DEBUG) {
                    ExceptionLogger.logException(e);
                }
            }
            String md5 = json.getString(RecmAppDbConst.MD5);
            // The state is worked out from the package and md5 at parse time and is stored with
            // the row.
            int tag = Utils.chkAppState(mContext, package_name, md5);
            
            RecmApp recm_info = new RecmApp(app_id,
                    package_name,
                    product_name,
                    version,
                    thumbnail,
                    product_desc,
                    rating,
                    order,
                    tag,
                    md5,
                    size_str,
                    download_url);
            
            // The cached ids are re-read on every pass, so an app inserted on an earlier pass is
            // found here and not inserted again. A null list means the table is empty or the query
            // failed, and then every app is inserted.
            List<Integer> caches = RecmAppDb.getInstance(mContext).queryRecmIdList();
            recmList.add(recm_info);
            // Sorts ascending by order. With orders 3 and 1, compare returns 3 - 1 = 2, so the app
            // with order 1 comes first. Sorting after each add keeps the returned list ordered.
            Collections.sort(recmList, new Comparator<RecmApp>() {
                @Override
                public int compare(RecmApp lhs, RecmApp rhs) {
                    return lhs.order - rhs.order;
                }
            });
            
            for(RecmApp recm : recmList) {
                if (recm != null && (caches == null || (caches != null && !caches.contains(recm.app_id)))) {
                    // isNotify is false, so these inserts trigger no DBChangeNotify callbacks.
                    RecmAppDb.getInstance(mContext).insertCache(recm, false);
                }
            }
        }
        
        return recmList;
    }
}
