package com.baidu.common.notification.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The notification helper's settings ("sec_notification"): the ids of the notifications shown
 * ("alive") and of those the user dismissed ("ignoreid"). Callers read and write the sets here.
 */
public final class NotificationPrefs {

    private static NotificationPrefs sInstance;

    private final Context mContext;

    public Set<String> aliveIds;
    public Set<String> ignoreIds;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private NotificationPrefs(Context context) {
        mContext = context;
        preferences = context.getSharedPreferences("sec_notification", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized NotificationPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new NotificationPrefs(app);
        }
        return sInstance;
    }
}
