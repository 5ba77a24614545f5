package com.baidu.report;

import android.content.Context;

import dxsu.report.PeriodicAlarm;
import dxsu.report.ReportFactory;
import dxsu.report.ReportUtils;
import dxsu.report.UdcReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report SDK's entry: initSDK sets the periodic report alarm, udc queues a user-data report
 * and has RPService send it to the report server.
 */
public class RPAPI {

    private static RPAPI sInstance;

    private Context mContext;

    public static synchronized RPAPI getInstance() {
        if (sInstance == null) {
            sInstance = new RPAPI();
        }
        return sInstance;
    }

    public void initSDK(Context context) {
        mContext = context.getApplicationContext();
        PeriodicAlarm.schedule(mContext);
    }

    /** Queues the user-data report of app appId; ignored before initSDK. */
    public void udc(String appId, int dataVersion, int dataType, int priority, boolean realtime,
            String channel) {
        if (mContext == null) {
            return;
        }
        JSONObject report = new JSONObject();
        try {
            report.put("appid", appId).put("version", dataVersion).put("type", dataType)
                    .put("priority", priority).put("realtime", realtime).put("channel", channel);
        } catch (JSONException e) {
            // plain values always fit
        }
        UdcReport.queue(mContext, report);
        mContext.startService(ReportUtils.serviceIntent(mContext, ReportFactory.STATUS_UDC));
    }
}
