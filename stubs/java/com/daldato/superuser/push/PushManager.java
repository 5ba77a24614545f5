package com.daldato.superuser.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDKs (Baidu push, Getui push, Techain push) that the app turns on and off
 * when the cloud changes their switches. No push service can be had here: a refresh only logs the
 * channel's new state, read from PushSettings.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    public static void refreshBaiduPush(Context context) {
        Log.i(TAG, "baidu push " + (PushSettings.isBaiduPushEnabled(context) ? "on" : "off"));
    }

    public static void refreshGetuiPush(Context context) {
        Log.i(TAG, "getui push " + (PushSettings.isGetuiPushEnabled(context) ? "on" : "off"));
    }

    public static void refreshTechainPush(Context context) {
        Log.i(TAG, "techain push " + (PushSettings.isTechainPushEnabled(context) ? "on" : "off"));
    }
}
