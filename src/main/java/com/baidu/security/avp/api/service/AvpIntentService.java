package com.baidu.security.avp.api.service;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.AvpUnSupportException;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.utils.AvpLogger;

/**
 * Runs the scan engine's alarms (AlarmScheduler). "update_local_scan_library" updates the local
 * virus library; loading the engine for it sets the next update alarm.
 */
public class AvpIntentService extends IntentService {

    public static final String ACTION_UPDATE_LOCAL_SCAN_LIBRARY = "update_local_scan_library";

    public AvpIntentService() {
        super("AvpIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_UPDATE_LOCAL_SCAN_LIBRARY.equals(intent.getAction())) {
            return;
        }
        AvpScanEngineFactory.createAVPScanEngine(this, null, new IAvpScanEngineFactoryListener() {
            @Override
            public void onAvpSdkLoadingStart() {
            }

            @Override
            public void onAvpSdkLoadingSuccess(IAvpScanEngine engine) {
                try {
                    AvpLogger.log("avpsdk", "update_local_scan_library : " + engine.updateLocalVirusLibrary(true));
                } catch (AvpUnSupportException e) {
                    AvpLogger.log("avpsdk", "update_local_scan_library : " + e.getMessage());
                }
            }

            @Override
            public void onAvpSdkLoadingFail() {
            }
        });
    }
}
