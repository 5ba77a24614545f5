package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's splash ad (stubs/, see README). No ad service is reachable here: it
 * puts nothing into its container and answers, on the main thread, that no ad came.
 */
public class SplashAd {

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String appId,
            boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
