package com.baidu.superroot.update;

/**
 * What a screen hears of the app-update check (through UpdateCheckerReceiver): a newer version
 * offered, none newer, no answer from the server, and the offered package's download.
 */
public interface IUpdateCheck {

    void updateCheckAvailable(String version, int versionCode, String desc, String size, int updateType);

    void updateNoUpdate();

    void updateNetError();

    void onUpdateProgress(long totalSize, long progressSize);

    void onDownloadComplete(int error, String apkPath);

    void onDownloadStart();

    void updateAvailable();
}
