/*
 * Connects the app to the antivirus scan service in its own package and forwards scan requests
 * over the binder. Each scan call blocks in waitForConnect until bindService's asynchronous
 * connection sets mService or about 100 s pass, then makes one remote call and unbinds, so the
 * next scan binds again. mIsBindServicing marks a bind in flight and is also the lock for waiting.
 * A death recipient clears mService and waits for a new connection. A failure to connect or a
 * remote exception comes back as ENGINE_STATE_ERROR.
 */
package com.baidu.superroot.antivirus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import dxsu.ak.InstalledApps;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 防病毒管理类
 *
 */
public class AntivirusManagerClient implements InstalledApps.Listener {

    /**
     * Created once by getInstance and shared by all callers.
     */
    private static AntivirusManagerClient mInstance;
    /**
     * binder远程service
     */
    private volatile IAntivirusManager mService;

    // 默认100s连接超时
    private static final int DEFAULT_CONNECT_TIMEOUT = 100 * 1000;
    private Context mContext;
    private final AtomicBoolean mIsBindServicing = new AtomicBoolean(false);

    private AntivirusManagerClient(Context context) {
        // Holding the application context means the long-lived singleton keeps no Activity alive.
        mContext = context.getApplicationContext();
        InstalledApps.get(mContext).addListener(this);
    }

    public static AntivirusManagerClient getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AntivirusManagerClient.class) {
                if (mInstance == null) {
                    mInstance = new AntivirusManagerClient(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 进行等待 mService连接完成
     */
    private void waitForConnect() {
        // Polls rather than waiting on a callback: bindService is retried every 300 ms until
        // mService appears or the counter passes DEFAULT_CONNECT_TIMEOUT, which allows up to 334
        // sleeps, about 100.2 s. Connection callbacks arrive on the main thread, so call this from
        // another thread; on the main thread the wait can only end at the timeout.
        if (mService == null) {
            synchronized (mIsBindServicing) {
                if (mService == null) {
                    bindService();
                    long connectTimes = 0L;
                    while ((connectTimes <= DEFAULT_CONNECT_TIMEOUT)
                            && mService == null) {
                        bindService();
                        SystemClock.sleep(300);
                        connectTimes += 300;
                    }
                    // Clears the in-flight mark on timeout as well, so a later call can start a
                    // fresh bind.
                    mIsBindServicing.set(false);
                }
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Unbinds before clearing mService, because unbindService only acts while mService is
            // non-null.
            unbindService();
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder binder) {
            // Links the death recipient only for a fresh connection, before mService is published.
            if (mService == null) {
                try {
                    binder.linkToDeath(mDeathRecipient, 0);
                } catch (RemoteException e) {
                }
                mService = IAntivirusManager.Stub.asInterface(binder);
            }
            mIsBindServicing.set(false);
        }

    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Runs on a binder thread; after clearing mService it blocks there in waitForConnect
            // until the service is back or the wait times out.
            if (mService == null) {
                return;
            }
            mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            mService = null;
            waitForConnect();

        }
    };

    private synchronized void bindService() {
        // mIsBindServicing keeps repeated calls from starting another bind while one is pending.
        // It is reset when no service resolves or binding fails, on connect, or when waitForConnect
        // stops waiting.
        if (mService == null && !mIsBindServicing.get()) {
            mIsBindServicing.set(true);
            Intent intent = new Intent(AVConstants.ANTIVIRUS_PROCESS_BIND_ACTION);
            intent.setPackage(mContext.getPackageName());
            List<ResolveInfo> mResolveInfoList = null;
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                mResolveInfoList = packageManager.queryIntentServices(intent, 0);
            }
            // Binds only if some service answers the action in this package; otherwise the mark is
            // reset so the waitForConnect loop can try again on its next round.
            if (mResolveInfoList != null && mResolveInfoList.size() != 0) {
                if (!mContext.bindService(intent, mConnection,
                        Context.BIND_AUTO_CREATE)) {
                    mIsBindServicing.set(false);
                }
            } else {
                mIsBindServicing.set(false);
            }
        }
    }

    /**
     * mService is cleared even if unbinding or unlinking throws, because the exception is caught
     * inside the check.
     */
    public synchronized void unbindService() {
        if (mService != null) {
            if (mConnection != null) {
                try {
                    mContext.unbindService(mConnection);
                    mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                }
            }
            mService = null;
        }
    }

    /**
     * 启动病毒扫描
     */
    public int scan(int scanId, IAVScanListener listener) {
        // Scans with no path list, passing scanId as the scan flag.
        return scan(null, listener, scanId);
    }

    /**
     * 启动病毒扫描
     */
    public int scan(List<String> scanPathList, IAVScanListener listener, int scanFlag) {

        // Exceptions while waiting are ignored; the null check below then decides the result.
        if (mService == null) {
            try {
                waitForConnect();
            } catch (Exception e) {
            }
        }
        if (mService != null) {
            try {
                int result = mService.scanList(scanPathList, listener, scanFlag);
                // Unbinds after each successful call, so every scan starts with a new bind; on
                // RemoteException the binding is kept and ENGINE_STATE_ERROR is returned.
                unbindService();
                return result;
            } catch (RemoteException e) {
            }
        }

        return AVConstants.ENGINE_STATE_ERROR;
    }

    /**
     * 启动病毒扫描，扫描自定义路径
     */
    public int scanPath(String pathToScan, IAVScanListener listener, int scanFlag) {
        if (mService == null) {
            try {
                waitForConnect();
            } catch (Exception e) {
            }
        }

        if (mService != null) {
            try {
                // Follows the same wait, call and unbind sequence as scan, for a single path.
                int result = mService.scanPath(pathToScan, listener, scanFlag);
                unbindService();
                return result;
            } catch (RemoteException e) {
            }
        }
        return AVConstants.ENGINE_STATE_ERROR;
    }

    @Override
    public void onChanged(InstalledApps.Change state) {
        switch (state.kind){

        }
    }
}
