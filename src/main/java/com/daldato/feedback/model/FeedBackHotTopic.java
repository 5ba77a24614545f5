package com.daldato.feedback.model;

import org.json.JSONObject;

/**
 * A topic many users asked about, with the number of its replies.
 */
public class FeedBackHotTopic {

    private final String mContent;
    private final int mReplies;

    private FeedBackHotTopic(String content, int replies) {
        mContent = content;
        mReplies = replies;
    }

    /** A hot topic as the server lists it: {"content", "replies"}. */
    public static FeedBackHotTopic fromJson(JSONObject json) {
        return new FeedBackHotTopic(json.optString("content"), json.optInt("replies"));
    }

    public String getContent() {
        return mContent;
    }

    public int getReplies() {
        return mReplies;
    }
}
