package com.baidu.superroot.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import dxsu.token.TokenProvider;

/**
 * The device's id for the servers: Android's id, or where there is none this installation's
 * token (a random id kept from the first call on).
 */
public class DeviceId {

    public static String getCUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? TokenProvider.getToken(context) : id;
    }
}
