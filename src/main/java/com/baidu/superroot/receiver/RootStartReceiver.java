package com.baidu.superroot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.SuUtil;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.root.DeviceRoot;
import com.baidu.superroot.root.RootCallback;
import com.baidu.superroot.service.SuperRootService;

/**
 * Starts one root attempt when a screen asks for it, unless one is running. While it runs,
 * SuperRootService.isRooting is set; its end is reported and reaches the listener of
 * MainActivity.setRootStateListener on the main thread. A success keeps the MD5 of the su it left.
 */
public class RootStartReceiver extends BroadcastReceiver {

    public static final String ROOT_START_ACTION = "com.baidu.superroot.action.ROOT_START";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SuperRootService.isRooting) {
            return;
        }
        SuperRootService.isRooting = true;
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        DeviceRoot.root(app, new RootCallback() {
            @Override
            public void onRootFinished(final boolean success) {
                if (success) {
                    new Preferences(app).setSelfRootSuMd5(SuUtil.getXbinSuMd5());
                }
                DXReportUtil.uploadRootResultNumber(app, success ? 0 : -1);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        SuperRootService.isRooting = false;
                        MainActivity.notifyRootResult(success);
                    }
                });
            }
        });
    }
}
