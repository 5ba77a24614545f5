package com.welnora.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the safe app's apk (the URL in the extra "url") to DownloadPath, one download at a time,
 * then installs it: silently as root when ApkInstaller can, otherwise it asks the screen to open
 * the system installer. Each step goes to the one handler that the screen on top has set.
 */
public class DownloadService extends Service {

    public static final String EXTRA_URL = "url";

    /** Messages to the handler: the server could not be reached, bad file, done. */
    public static final int MSG_DOWNLOAD_FAIL = 401;
    public static final int MSG_DOWNLOAD_BAD_FILE = 11;
    public static final int MSG_DOWNLOAD_SUCCESS = 405;
    /** After the download: a silent install started, or the screen is to open the installer. */
    public static final int MSG_INSTALL_STARTED = 604;
    public static final int MSG_OPEN_INSTALLER = 605;

    private static volatile Handler sHandler;
    private static volatile boolean sDownloading;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    public static boolean isDownloading() {
        return sDownloading;
    }

    static void send(int what) {
        Handler handler = sHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null || sDownloading) {
            return START_NOT_STICKY;
        }
        sDownloading = true;
        new Thread() {
            @Override
            public void run() {
                int result = download(url, new File(DownloadPath.getPath()));
                sDownloading = false;
                send(result);
                if (result == MSG_DOWNLOAD_SUCCESS) {
                    if (ApkInstaller.isInstallReady()) {
                        send(MSG_INSTALL_STARTED);
                        ApkInstaller.install(DownloadPath.getPath());
                    } else {
                        send(MSG_OPEN_INSTALLER);
                    }
                }
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    /**
     * Writes to a temporary file first, so that a broken download never stands as the apk.
     */
    private static int download(String url, File target) {
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return MSG_DOWNLOAD_BAD_FILE;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (tmp.length() == 0 || !tmp.renameTo(target)) {
                return MSG_DOWNLOAD_BAD_FILE;
            }
            return MSG_DOWNLOAD_SUCCESS;
        } catch (IOException e) {
            return MSG_DOWNLOAD_FAIL;
        } finally {
            tmp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
