package com.baidu.common.notification.util;

import android.content.Context;

import com.baidu.techain.ac.Callback;
import com.baidu.techain.plugin.PluginInvoker;

import dxsu.report.ReportSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the notification helper tells what became of a notification: the plugin that posted it
 * (method called with the click's JSON through the call bus), and the report server (group
 * "notification").
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** A caught failure; nothing is kept in this build. */
    public static void logError() {
    }

    /** Calls method(String json) of plugin pluginId, without waiting for it. */
    public static void report(String json, String pluginId, String method) {
        try {
            PluginInvoker.invokeAsync(Integer.parseInt(pluginId), method, new Callback(),
                    new Class<?>[] {String.class}, json);
        } catch (NumberFormatException e) {
            logError();
        }
    }

    public static void reportResult(Context context, int type, long id, String msgId, int msgType,
            JSONObject extra, boolean isPush) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", type).put("id", id).put("msg_id", msgId).put("msg_type", msgType)
                    .put("extra", extra).put("is_push", isPush);
        } catch (JSONException e) {
            logError();
        }
        ReportSender.getInstance(context).jsonAsync("notification", result);
    }
}
