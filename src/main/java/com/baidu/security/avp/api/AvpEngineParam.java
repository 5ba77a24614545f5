package com.baidu.security.avp.api;

/**
 * Options handed to IAvpScanEngine.init: whether the user-experience data is sent, whether low
 * risks are shown, and whether the engine's own detection library is used.
 */
public class AvpEngineParam {

    private boolean mOpenUseExperience;
    private boolean mShowLowrisk;
    private boolean mUseBdeEngine;

    public void setOpenUseExperience(boolean open) {
        mOpenUseExperience = open;
    }

    public void setShowLowrisk(boolean show) {
        mShowLowrisk = show;
    }

    public void setUseBdeEngine(boolean use) {
        mUseBdeEngine = use;
    }
}
