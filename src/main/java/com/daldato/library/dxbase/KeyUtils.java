package com.daldato.library.dxbase;

/**
 * The key a download is stored under, the same as HashUtils gives.
 */
public class KeyUtils {

    public static String fromUrl(String url) {
        return HashUtils.hash(url);
    }
}
