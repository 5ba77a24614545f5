package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's native ad request (stubs/, see README). No ad service is reachable
 * here: every request answers, on the main thread, that no ad came.
 */
public class BaiduNative {

    /** Told what a request brought. */
    public interface BaiduNativeNetworkListener {
        void onNativeLoad(java.util.List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final BaiduNativeNetworkListener mListener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        mListener = listener;
    }

    public void makeRequest(RequestParameters params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }
}
