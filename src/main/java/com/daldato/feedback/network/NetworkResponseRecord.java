package com.daldato.feedback.network;

import org.json.JSONObject;

/**
 * One answer of the feedback server (to the request uri), kept in the local store under its
 * cache key.
 */
public class NetworkResponseRecord {

    private final JSONObject mJson;
    private final long mTimeStamp;
    private String mCacheKey;

    public NetworkResponseRecord(String uri, JSONObject json, long timeStamp) {
        mJson = json;
        mTimeStamp = timeStamp;
    }

    public JSONObject getJson() {
        return mJson;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }
}
