package com.baidu.superroot.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id for the servers: Android's id, or where there is none a random id kept from the
 * first call on.
 */
public class DeviceId {

    public static String getCUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = prefs.getString("cuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("cuid", id).commit();
        }
        return id;
    }
}
