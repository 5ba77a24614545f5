package com.daldato.feedback.model;

import org.json.JSONObject;

/**
 * A topic many users asked about.
 */
public class FeedBackHotTopic {

    private final String mContent;

    private FeedBackHotTopic(String content) {
        mContent = content;
    }

    /** A hot topic as the server lists it: {"content", "replies"}. */
    public static FeedBackHotTopic fromJson(JSONObject json) {
        return new FeedBackHotTopic(json.optString("content"));
    }

    public String getContent() {
        return mContent;
    }
}
