package com.baidu.superroot.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.superroot.SuApplication;
import com.baidu.superroot.config.Preferences;

/**
 * Started by the keep-alive alarm (DXReportUtil.startKeepAliveService): reports that the app is
 * alive, keeps the time of it (Preferences keep-alive time, epoch seconds) and stops.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SuApplication.reportAlive();
        new Preferences(this).setKeepAliveTime(System.currentTimeMillis() / 1000);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
