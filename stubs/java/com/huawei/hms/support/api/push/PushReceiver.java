package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the phone maker's push SDK receiver (stubs/, see README): it turns the push
 * service's broadcasts into the callbacks an app overrides. A token ("token") arrives with
 * REGISTRATION, a message ("msg", bytes) with RECEIVE, a click on the service's notification with
 * CLICK, the service's state ("push_state") with PUSH_STATE.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            onToken(context, intent.getStringExtra("token"), extras);
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            byte[] msg = intent.getByteArrayExtra("msg");
            onPushMsg(context, msg == null ? new byte[0] : msg, extras);
        } else if ("com.huawei.android.push.intent.CLICK".equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if ("com.huawei.intent.action.PUSH_STATE".equals(action)) {
            onPushState(context, intent.getBooleanExtra("push_state", false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, bundle.getString("token"));
        return true;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
