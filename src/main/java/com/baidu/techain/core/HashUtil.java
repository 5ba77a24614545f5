package com.baidu.techain.core;

import com.baidu.superroot.common.MD5Util;

/** The MD5 (hex) of a text, as the SDK's reports carry signatures. */
public final class HashUtil {

    private HashUtil() {
    }

    public static String md5(String text) {
        return text == null ? "" : MD5Util.getMD5(text);
    }
}
