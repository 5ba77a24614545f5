package com.daldato.superuser.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cloud's switches for the three push channels (Baidu, Getui, Techain), kept in the file
 * "push_settings". A channel is off until the cloud turns it on.
 */
public class PushSettings {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_settings", Context.MODE_PRIVATE);
    }

    public static boolean isBaiduPushEnabled(Context context) {
        return prefs(context).getBoolean("bd_push", false);
    }

    public static void setBaiduPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("bd_push", enabled).commit();
    }

    public static boolean isGetuiPushEnabled(Context context) {
        return prefs(context).getBoolean("gt_push", false);
    }

    public static void setGetuiPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("gt_push", enabled).commit();
    }

    public static boolean isTechainPushEnabled(Context context) {
        return prefs(context).getBoolean("te_push", false);
    }

    public static void setTechainPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("te_push", enabled).commit();
    }
}
