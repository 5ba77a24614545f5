package com.baidu.techain;

import android.content.Context;
import android.content.SharedPreferences;

/** The call bus's own settings ("techain_prefs"): the app key pair that init stores as "svi". */
public class Preferences {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("techain_prefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
