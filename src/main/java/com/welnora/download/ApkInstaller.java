package com.welnora.download;

import com.baidu.superroot.common.RootRunner;
import com.daldato.superuser.util.RootChecker;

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
        return RootChecker.isRooted();
    }

    /**
     * Runs "pm install -r" as root on a thread of its own.
     */
    public static void install(final String apkPath) {
        new Thread() {
            @Override
            public void run() {
                boolean ok = RootRunner.runCommands("su", new String[] {"pm install -r '" + apkPath + "'"});
                DownloadService.send(ok ? MSG_INSTALL_SUCCESS : MSG_INSTALL_FAILED);
            }
        }.start();
    }
}
