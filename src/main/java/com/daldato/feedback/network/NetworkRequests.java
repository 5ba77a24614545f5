package com.daldato.feedback.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.daldato.optimizer.utils.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Calls the feedback server on a thread of its own and hands the JSON answer (null when there is
 * none) to the callback on the main thread. requestCode and localCacheKey name the request in the
 * log only.
 */
public class NetworkRequests {

    /** The answer of one request and the time it came. */
    public interface Callback {
        void onResponse(@Nullable JSONObject json, long timeStamp);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void sendGet(Context context, int requestCode, URI uri, String localCacheKey,
            Callback callback) {
        send("GET", null, uri, callback);
    }

    public static void sendPost(Context context, int requestCode, byte[] data, URI uri, String localCacheKey,
            Callback callback) {
        send("POST", data, uri, callback);
    }

    private static void send(final String method, final byte[] data, final URI uri, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = request(method, data, uri);
                final long time = System.currentTimeMillis();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(json, time);
                    }
                });
            }
        });
    }

    private static JSONObject request(String method, byte[] data, URI uri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) uri.toURL().openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (data != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] body = StreamUtils.readAll(in);
            in.close();
            return new JSONObject(new String(body, "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
