package com.daldato.feedback.model;

import org.json.JSONObject;

/**
 * A reply in a topic: the topic's id and the text.
 */
public class FeedBackReply {

    private final String mFeedBackTopicId;
    private final String mContent;

    public FeedBackReply(String feedBackTopicId, String content) {
        mFeedBackTopicId = feedBackTopicId;
        mContent = content;
    }

    /** A reply as the server lists it: {"topic_id", "content"}. */
    public static FeedBackReply fromJson(JSONObject json) {
        return new FeedBackReply(json.optString("topic_id"), json.optString("content"));
    }

    public String getFeedBackTopicId() {
        return mFeedBackTopicId;
    }

    public String getContent() {
        return mContent;
    }
}
