package com.baidu.superroot.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (ECB, blocks padded with zero bytes) over Base64 text, keyed by the app secret: the form
 * of the "data" field of the cloud replies. The decrypted text keeps its zero padding; callers trim
 * it.
 */
public class BlowfishUtil {

    /** The plain text of Base64 data encrypted with the key; "" when it can't be decrypted. */
    public static String decrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "Blowfish"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
