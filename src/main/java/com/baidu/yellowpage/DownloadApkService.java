/*
 * Bound service that hands every binding client the same binder instance, which declares no
 * methods of its own.
 */
package com.baidu.yellowpage;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class DownloadApkService extends Service {

    private DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder{
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
