package com.daldato.library.dxbase;

import android.util.Base64;

/**
 * Encodes a request body as URL-safe Base64 text, so that the same bytes can travel in a URI
 * and as a POST body.
 */
public class ByteEncoder {

    public static byte[] encode(byte[] raw) {
        return Base64.encode(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
