package com.daldato.optimizer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.superroot.common.CommonMethods;

/**
 * Network state: up, on wifi, and the type of the active network.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return CommonMethods.isWifiConnected(context);
    }

    /** ConnectivityManager.TYPE_ of the connected network, -1 without one. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
