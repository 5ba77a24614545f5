package com.daldato.feedback.util;

import android.content.Context;

/**
 * Long values of the feedback client (file "feedback_prefs").
 */
public class LongPreferences {

    private static final String NAME = "feedback_prefs";

    public static long get(Context context, String key, long defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void set(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
