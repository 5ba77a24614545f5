package com.baidu.superroot.antivirus;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The antivirus service that AntivirusManagerClient binds to (action
 * AVConstants.ANTIVIRUS_PROCESS_BIND_ACTION). It scans with the AVP engine and tells the caller's
 * listener how the scan goes; without a path list it scans the installed apps that are not system
 * apps. The risks it counts are the malicious ones.
 */
public class AntivirusService extends Service {

    private IAvpScanEngine mEngine;

    private final IAntivirusManager.Stub mBinder = new IAntivirusManager.Stub() {
        @Override
        public int scanList(List<String> scanPathList, IAVScanListener listener, int scanFlag) {
            return scan(scanPathList != null ? scanPathList : installedAppPaths(), listener);
        }

        @Override
        public int scanPath(String pathToScan, IAVScanListener listener, int scanFlag) {
            return scan(Collections.singletonList(pathToScan), listener);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private List<String> installedAppPaths() {
        List<String> paths = new ArrayList<String>();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                paths.add(info.sourceDir);
            }
        }
        return paths;
    }

    private synchronized int scan(List<String> paths, IAVScanListener listener) {
        if (mEngine == null) {
            AvpScanEngineFactory.createAVPScanEngine(this, null, new IAvpScanEngineFactoryListener() {
                @Override
                public void onAvpSdkLoadingStart() {
                }

                @Override
                public void onAvpSdkLoadingSuccess(IAvpScanEngine engine) {
                    mEngine = engine;
                }

                @Override
                public void onAvpSdkLoadingFail() {
                }
            });
            if (mEngine == null) {
                return AVConstants.ENGINE_STATE_ERROR;
            }
        }
        try {
            listener.onPrepare();
            listener.onStart(paths.size());
        } catch (RemoteException e) {
            return AVConstants.ENGINE_STATE_ERROR;
        }
        mEngine.init(getApplicationContext(), new AvpEngineParam(), null);
        mEngine.startScan(paths, new ScanReporter(listener));
        return AVConstants.ENGINE_STATE_WORKING;
    }

    /**
     * Passes the engine's callbacks on to the caller's listener. A caller that is gone
     * (RemoteException) is no longer told.
     */
    private static class ScanReporter implements IAvpScanEngineListener {
        private final IAVScanListener mListener;
        private int mRisks;

        ScanReporter(IAVScanListener listener) {
            mListener = listener;
        }

        @Override
        public void onAvpStart(String taskId) {
            try {
                mListener.setStep(AVConstants.STEP_CLOUDSCAN);
                mListener.onStartCloudScan();
            } catch (RemoteException e) {
                // the caller is gone
            }
        }

        @Override
        public void onAvpProgress(int current, int total, AvpScanResult result) {
            if (result.getLevel() == IAvpScanEngine.Malicious) {
                mRisks++;
            }
            try {
                mListener.onScan(result.getPath(), current * 100f / total);
                mListener.onPercentChange(current * 100 / total);
            } catch (RemoteException e) {
                // the caller is gone
            }
        }

        @Override
        public void onAvpFinish(List<AvpScanResult> results) {
            try {
                mListener.onEndCloudScan(mRisks);
                mListener.setStep(AVConstants.STEP_END);
                mListener.onStop();
            } catch (RemoteException e) {
                // the caller is gone
            }
        }

        @Override
        public void onAvpEnd() {
        }

        @Override
        public void onAvpCancel() {
            try {
                mListener.onCancel();
            } catch (RemoteException e) {
                // the caller is gone
            }
        }
    }
}
