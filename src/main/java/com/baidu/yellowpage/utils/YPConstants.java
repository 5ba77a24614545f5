package com.baidu.yellowpage.utils;

import android.net.Uri;

/**
 * Where the yellow-page data lives: the base of the table URIs, and the data's path on the server
 * (after the server setting, BuildSettings.encryptedKey).
 */
public class YPConstants {

    public static final Uri AUTHORITY_URI = Uri.parse("content://com.baidu.superroot.yellowpage");

    public static final String DATA_PATH = "/yellowpage/data";
}
