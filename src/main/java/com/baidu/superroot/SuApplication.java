package com.baidu.superroot;

import android.app.Application;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.superroot.common.AlarmUtil;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.dxservice.core.DxServiceClient;

import java.io.IOException;
import java.util.HashMap;

/**
 * The application object: keeps the one instance for code that has no Context of its own.
 */
public class SuApplication extends Application {

    private static SuApplication sInstance;
    private static Handler sMainHandler;

    /** The sockets open to su (and the permission watcher), by their path. */
    private final HashMap<String, LocalSocket> mSockets = new HashMap<String, LocalSocket>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        // the keep-alive alarm, whose AlarmService reports alive once a day
        DXReportUtil.getInstance().initial(this);
        // the background service's alarms; a saved time already past (or none yet) fires at once
        AlarmUtil.setUgdAlarm1Day(this, true);
        AlarmUtil.setCheckBakSuAlarm(this, true);
        AlarmUtil.setUpdatePluginInfoAlarm(this);
        AlarmUtil.setCheckAppUpdateAlarm(this);
    }

    public static SuApplication getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        return sInstance;
    }

    /**
     * Shows a toast from any thread: the toast itself is always made on the main thread.
     */
    public static void toast(final String text, final int duration) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sInstance, text, duration).show();
            }
        });
    }

    /** Reports that the app is in use (a screen, a popup or a root request started). */
    public static void reportStart() {
        DXReportUtil.getInstance().reportStart(sInstance);
    }

    /** Reports that a permission popup was shown. */
    public static void reportAct2Start() {
        DxServiceClient.getInstance(sInstance).act2Start();
    }

    /** Reports that the app is alive (the keep-alive alarm and the popup service). */
    public static void reportAlive() {
        DXReportUtil.getInstance().reportAlive(sInstance);
    }

    /**
     * Connects to the socket file at the path, where su (or the permission watcher) waits for the
     * answer to its request; null when it can't be reached. It stays open until closeSocket.
     */
    public LocalSocket connectSocket(String path) {
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
        } catch (IOException e) {
            return null;
        }
        synchronized (mSockets) {
            mSockets.put(path, socket);
        }
        return socket;
    }

    public void closeSocket(String path) {
        LocalSocket socket;
        synchronized (mSockets) {
            socket = mSockets.remove(path);
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // closed already
        }
    }

    /** Runs the su check of the background service now (a root request came). */
    public static void triggerImmediateCheck() {
        sInstance.startService(new Intent(sInstance, SuperRootService.class)
                .setAction(SuperRootService.ACTION_CHECK_BAK_SU));
    }

    /** Sets the su check's alarm again, from now on. */
    public static void scheduleDelayedCheck() {
        AlarmUtil.setCheckBakSuAlarm(sInstance, false);
    }
}
