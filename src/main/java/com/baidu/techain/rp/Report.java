package com.baidu.techain.rp;

import android.content.Context;

import dxsu.report.ReportSender;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the SDK's module reports (JSON text) to the report server, group "techain_rp". */
public final class Report {

    private final Context mContext;

    private Report(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Report getInstance(Context context) {
        return new Report(context);
    }

    public void sr(String json) {
        try {
            ReportSender.getInstance(mContext).jsonAsync("techain_rp", new JSONObject(json));
        } catch (JSONException e) {
            com.baidu.techain.core.StatsReporter.logError();
        }
    }
}
