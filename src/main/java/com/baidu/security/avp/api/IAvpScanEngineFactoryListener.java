package com.baidu.security.avp.api;

/**
 * Told how AvpScanEngineFactory.createAVPScanEngine went: loading started, the engine, or failure.
 */
public interface IAvpScanEngineFactoryListener {

    void onAvpSdkLoadingStart();

    void onAvpSdkLoadingSuccess(IAvpScanEngine engine);

    void onAvpSdkLoadingFail();
}
