package com.welnora.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Installs an apk without the system installer, through su ("pm install"), where the phone has root.
 * The outcome goes to the handler that DownloadService holds.
 */
public class ApkInstaller {

    /** Sent to DownloadService's handler when a silent install ends. */
    public static final int MSG_INSTALL_FAILED = 13;
    public static final int MSG_INSTALL_SUCCESS = 14;

    /**
     * True where su grants root, so that install() can run without the system installer.
     */
    public static boolean isInstallReady() {
        try {
            Process p = Runtime.getRuntime().exec(new String[] {"su", "-c", "id"});
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = in.readLine();
            in.close();
            return p.waitFor() == 0 && line != null && line.contains("uid=0");
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Runs "pm install -r" as root on a thread of its own.
     */
    public static void install(final String apkPath) {
        new Thread() {
            @Override
            public void run() {
                boolean ok;
                try {
                    Process p = Runtime.getRuntime().exec(
                            new String[] {"su", "-c", "pm install -r '" + apkPath + "'"});
                    ok = p.waitFor() == 0;
                } catch (IOException e) {
                    ok = false;
                } catch (InterruptedException e) {
                    ok = false;
                }
                DownloadService.send(ok ? MSG_INSTALL_SUCCESS : MSG_INSTALL_FAILED);
            }
        }.start();
    }
}
