package com.baidu.superroot.network;

import android.content.Context;
import android.os.Handler;

import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.superroot.common.RootLog;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * startScan loads the SDK. On load success, init and the scan of mPath run on a new thread.
 * Outcomes reach mHandler as message 1003, with a result code in arg1.
 */
public class YunUtils implements IAvpScanEngineFactoryListener, IAvpScanEngineListener {

    private static final boolean DEBUG = BuildSettings.devBuild;

    private Context mContext;

    private Handler mHandler = null;

    private String mAvpTaskId;

    private IAvpScanEngine avpScanEngine;

    private String mPath = null;

    public YunUtils(Context context, Handler handler, String path) {
        mContext = context;
        mHandler = handler;
        mPath = path;
    }

    /**
     * Cancels only after onAvpStart has stored a task id. Before that, the new thread does
     * nothing.
     */
    public void cancleScan() {
        if (avpScanEngine != null) {
            new Thread() {
                @Override
                public void run() {
                    if (mAvpTaskId != null) {
                        avpScanEngine.cancel(mAvpTaskId);
                    }
                }
            }.start();
        }

    }

    public void startScan() {
        try {
            // Loading is asynchronous. The result arrives through onAvpSdkLoadingSuccess or
            // onAvpSdkLoadingFail.
            AvpScanEngineFactory.createAVPScanEngine(mContext, null, this);
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    @Override
    public void onAvpSdkLoadingStart() {
    }

    @Override
    public void onAvpSdkLoadingSuccess(final IAvpScanEngine engine) {
        if (DEBUG) {
            RootLog.d("YunScan", "onPluginLoadingSuccess engine == null : " + (engine == null));
        }
        // Stored before the scan thread starts, so cancleScan can reach the engine once a task id
        // exists.
        avpScanEngine = engine;
        if (avpScanEngine != null) {
            new Thread() {
                @Override
                public void run() {
                    // The scan always covers exactly the single path passed to the constructor.
                    List<String> paths = new ArrayList<String>();
                    paths.add(mPath);

                    AvpEngineParam avpEngineParam = new AvpEngineParam();
                    avpEngineParam.setOpenUseExperience(true);
                    avpEngineParam.setShowLowrisk(true);
                    avpEngineParam.setUseBdeEngine(true);
                    avpScanEngine.init(mContext, avpEngineParam, null);
                    if (DEBUG) {
                        RootLog.d("YunScan", "init End!then start to Scan ");
                    }
                    avpScanEngine.startScan(paths, YunUtils.this);

                }
            }.start();
        } else {
            onAvpSdkLoadingFail();
        }
    }

    @Override
    public void onAvpSdkLoadingFail() {
        if (DEBUG) {
            RootLog.d("YunScan", "onPluginLoadingFail() ");
        }
        if (mHandler != null) {
            // A load failure posts arg1 3, the same code as level 0 or an empty result.
            mHandler.obtainMessage(1003, 3, 0)
                    .sendToTarget();
        }
    }

    @Override
    public void onAvpStart(String taskId) {
        mAvpTaskId = taskId;
    }

    @Override
    public void onAvpProgress(int current, int total, AvpScanResult result) {
    }

    @Override
    public void onAvpCancel() {
    }

    @Override
    public void onAvpEnd() {
    }

    @Override
    public void onAvpFinish(List<AvpScanResult> riskApps) {
        if (DEBUG) {
            RootLog.d("YunScan", "onAvpFinish ");
        }
        if (riskApps != null && riskApps.size() > 0) {
            if (DEBUG) {
                RootLog.d("YunScan", "onAvpFinish RiskApps.size(): " + riskApps.size());
            }
            // Only the first result's level decides the message; later entries are ignored.
            int apppLevel = riskApps.get(0).getLevel();
            if (DEBUG) {
                RootLog.d("YunScan", "onAvpFinish apppLevel: " + apppLevel);
            }
            if (mHandler != null) {
                // The level maps to arg1 as follows: 1 or 2 gives 5, 4 gives 1, 3 gives 2, 0 gives
                // 3. Any other level sends no message.
                if (apppLevel == 1
                        || apppLevel == 2) {
                    mHandler.obtainMessage(1003,
                            5, 0)
                            .sendToTarget();
                } else if (apppLevel == 4) {
                    mHandler.obtainMessage(1003,
                            1, 0)
                            .sendToTarget();

                } else if (apppLevel == 3) {
                    mHandler.obtainMessage(1003,
                            2, 0)
                            .sendToTarget();

                } else if (apppLevel == 0) {
                    mHandler.obtainMessage(1003,
                            3, 0)
                            .sendToTarget();

                }
            }
        } else {
            // 没有结果
            if (mHandler != null) {
                // A null or empty result list posts arg1 3.
                mHandler.obtainMessage(1003,
                        3, 0)
                        .sendToTarget();

            }
        }
    }
}
