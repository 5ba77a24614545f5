package com.baidu.mobads;

/**
 * Stand-in for the ad SDK's splash-ad callbacks (stubs/, see README): what a SplashAd tells its
 * host.
 */
public interface SplashAdListener {
    void onAdPresent();

    void onAdFailed(String reason);

    void onAdDismissed();

    void onAdClick();
}
