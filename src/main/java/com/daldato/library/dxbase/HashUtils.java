package com.daldato.library.dxbase;

import com.baidu.superroot.common.MD5Util;

/**
 * The key of a download: the MD5 of its URL.
 */
public class HashUtils {

    public static String hash(String text) {
        return MD5Util.getMD5(text);
    }
}
