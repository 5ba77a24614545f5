package com.daldato.optimizer.utils;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP call for reports whose content is the URL itself.
 */
public class HttpUtil {

    /** The server answered with a status other than 2xx. */
    public static class HttpException extends Exception {
        public HttpException(int status) {
            super("HTTP status " + status);
        }
    }

    /** Posts an empty body to url; a malformed or unreachable url throws IOException. */
    public static void upload(Context context, String url) throws HttpException, IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.getOutputStream().close();
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new HttpException(status);
            }
        } finally {
            conn.disconnect();
        }
    }
}
