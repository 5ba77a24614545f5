package com.baidu.techain.signcheck;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a calling app asks SignatureChecker to check, sent as JSON: the app (packageName, appName),
 * the public key its signature must have (Base64 of the key) and an extra JSON text.
 */
public final class CheckInfo {
    public String packageName;
    public String appName;
    public String publicKey;
    public String extra;

    public static CheckInfo parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        CheckInfo info = new CheckInfo();
        info.packageName = o.optString("packageName");
        info.appName = o.optString("appName");
        info.publicKey = o.optString("publicKey");
        info.extra = o.optString("extra");
        return info;
    }
}
