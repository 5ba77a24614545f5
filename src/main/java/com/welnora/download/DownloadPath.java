package com.welnora.download;

import android.os.Environment;

/**
 * Where the downloaded safe-app apk is kept: the app's download folder on external storage.
 */
public class DownloadPath {

    private static final String DIR = "/Superroot/Download/";

    private static final String APK_NAME = "cn.opda.a.phonoalbumshoushou_for_download.apk";

    public static String getPath() {
        return Environment.getExternalStorageDirectory().getPath() + DIR + APK_NAME;
    }
}
