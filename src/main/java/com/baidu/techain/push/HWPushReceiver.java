/*
 * Receives callbacks from the Huawei push library, and only the three-argument token callback
 * passes anything on. It packs the token and its extras into an Intent and hands it to
 * PushDispatcher under the action "onReceiveRegister", which routes it to the plugin invoker. The
 * other callbacks only log or do nothing, and the Bundle variant of onPushMsg always returns true.
 */
package com.baidu.techain.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.techain.Logger;
import com.baidu.techain.push.dispatch.PushDispatcher;
import com.huawei.hms.support.api.push.PushReceiver;

public class HWPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        new StringBuilder("onToken->token:").append(token).append(", extras:").append(extras);
        Logger.debug();
        // The keys "type", "token", "extra" and "errCode" are what the plugin receives. type and
        // errCode are fixed at 0 on this path.
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("token", token);
        intent.putExtra("extra", extras);
        intent.putExtra("errCode", 0);
        PushDispatcher.dispatch(context, "onReceiveRegister", intent);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        new StringBuilder("onPushMsg->msg:").append(new String(msg)).append(", extras:").append(bundle);
        Logger.debug();
        return true;
    }

    @Override
    public void onToken(Context context, String token) {
        Logger.debug();
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.debug();
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        new StringBuilder("onPushMsg->msg:").append(new String(msg)).append(", token:").append(token);
        Logger.debug();
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
