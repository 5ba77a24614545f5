package com.daldato.feedback.network;

import org.json.JSONObject;

/**
 * One answer of the feedback server, kept in the local store under its cache key.
 */
public class NetworkResponseRecord {

    private final String mUri;
    private final JSONObject mJson;
    private final long mTimeStamp;
    private String mCacheKey;

    public NetworkResponseRecord(String uri, JSONObject json, long timeStamp) {
        mUri = uri;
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
