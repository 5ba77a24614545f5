package com.baidu.common.notification.core;

import android.content.Context;

import dxsu.report.ReportSender;

import org.json.JSONException;
import org.json.JSONObject;

/** What the notification helper does when handling a notification failed. */
final class NotificationBuilder {

    private NotificationBuilder() {
    }

    /** Reports the failure to the report server (group "notification_failure"). */
    static void handleFailure(Context context, Throwable error, int msgId, int type, long id, boolean isPush) {
        JSONObject failure = new JSONObject();
        try {
            failure.put("msg_id", msgId).put("type", type).put("id", id).put("is_push", isPush)
                    .put("error", String.valueOf(error));
        } catch (JSONException e) {
            // plain values always fit
        }
        ReportSender.getInstance(context).jsonAsync("notification_failure", failure);
    }
}
