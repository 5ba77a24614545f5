/*
 * Forwards requests to a NetworkClient built from the constructor's Context: postForm sends a byte
 * body to a target string and rejects a null target, while fetch returns null for a null or empty
 * URL instead of calling the client.
 */
package com.baidu.techain.x24.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class HttpHelper {
    protected NetworkClient client;
    protected Context context;
    private Handler handler;

    public HttpHelper(Context context) {
        this.client = new NetworkClient(context);
        this.context = context;
        this.handler = null;
    }

    protected final String postForm(String str, byte[] bArr) throws Exception {
        if (str != null) {
            return this.client.post(str, bArr);
        }
        throw new IllegalArgumentException("postToServerForm request null");
    }

    public final String fetch(String url) throws Throwable {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return this.client.request(url);
    }
}
