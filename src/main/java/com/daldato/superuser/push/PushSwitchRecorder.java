package com.daldato.superuser.push;

import android.content.Context;

/**
 * Keeps the last push switches the cloud sent, one digit per channel ("101": Baidu on, Getui off,
 * Techain on), with the time they came.
 */
public class PushSwitchRecorder {

    public static void record(Context context, String switches) {
        PushSettings.prefs(context).edit().putString("switches", switches)
                .putLong("switches_time", System.currentTimeMillis()).commit();
    }
}
