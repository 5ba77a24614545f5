package com.daldato.optimizer.utils2;

import android.content.Context;

/**
 * Writes values into the app's named preference files.
 */
public class PrefsHelper {

    private final Context mContext;

    private PrefsHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public void putValue(String file, String key, int value) {
        mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
