package com.baidu.techain.common;

import android.content.Context;

import dxsu.report.ReportSender;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push parts' event reports: an event (its id, type and values) goes to the report server as
 * a report of group "techain".
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    /** A caught failure; nothing is kept in this build. */
    public static void onError() {
    }

    public static void report(Context context, String eventId, Map<String, Object> values, String type) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", eventId).put("type", type).put("values", new JSONObject(values));
        } catch (JSONException e) {
            // plain values always fit
        }
        ReportSender.getInstance(context).jsonAsync("techain", event);
    }
}
