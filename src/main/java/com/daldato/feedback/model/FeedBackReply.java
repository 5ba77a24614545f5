package com.daldato.feedback.model;

import org.json.JSONObject;

/**
 * A reply in a topic: the topic's id, the text, and who wrote it (the user or the support).
 */
public class FeedBackReply {

    private final String mFeedBackTopicId;
    private final String mContent;
    private String mFrom;
    private long mTime;

    public FeedBackReply(String feedBackTopicId, String content) {
        mFeedBackTopicId = feedBackTopicId;
        mContent = content;
    }

    /** A reply as the server lists it: {"topic_id", "content", "from", "time"}. */
    public static FeedBackReply fromJson(JSONObject json) {
        FeedBackReply reply = new FeedBackReply(json.optString("topic_id"), json.optString("content"));
        reply.mFrom = json.optString("from");
        reply.mTime = json.optLong("time");
        return reply;
    }

    public String getFeedBackTopicId() {
        return mFeedBackTopicId;
    }

    public String getContent() {
        return mContent;
    }

    public String getFrom() {
        return mFrom;
    }

    public long getTime() {
        return mTime;
    }
}
