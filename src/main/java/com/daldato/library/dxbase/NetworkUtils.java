package com.daldato.library.dxbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.superroot.common.CommonMethods;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and connections for the base library.
 */
public class NetworkUtils {

    /** Bits of allowed network types: mobile 1, wifi 2; -1 allows all. */
    private static final int NETWORK_MOBILE = 1;
    private static final int NETWORK_WIFI = 2;

    public static boolean isNetworkAvailable(Context context) {
        return CommonMethods.isNetworkAvailable(context);
    }

    /** A network is up and its type is among the allowed ones. */
    public static boolean isNetworkAllowed(Context context, int allowedTypes) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        int type = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
        return (allowedTypes & type) != 0;
    }

    public static HttpURLConnection openConnection(Context context, String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
