/*
 * Produces 16 characters drawn uniformly from 62 letters and digits with SecureRandom, and returns
 * the bytes of that string in the platform default charset.
 */
package com.baidu.techain.plugin;

import java.security.SecureRandom;

public final class RandomKeyGenerator {
    private static String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static byte[] generateNonce() {
        char[] toCharArray = alphabet.toCharArray();
        char[] cArr = new char[16];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            cArr[i] = toCharArray[random.nextInt(62)];
        }
        return new String(cArr).getBytes();
    }
}
