package com.baidu.mobad.feeds;

/**
 * Stand-in for the ad SDK's error codes (stubs/, see README): the one reason the stand-in gives.
 */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
