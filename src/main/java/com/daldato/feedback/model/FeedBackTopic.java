package com.daldato.feedback.model;

import org.json.JSONObject;

/**
 * A feedback topic of the user: its id on the server, its text and whether it has replies the
 * user has not read (hasNewReply 1).
 */
public class FeedBackTopic {

    private String mFeedBackId;
    private final String mContent;
    private int mHasNewReply;

    public FeedBackTopic(String content) {
        mContent = content;
    }

    /** A topic as the server lists it: {"id", "content", "new_reply"}. */
    public static FeedBackTopic fromJson(JSONObject json) {
        FeedBackTopic topic = new FeedBackTopic(json.optString("content"));
        topic.mFeedBackId = json.optString("id");
        topic.mHasNewReply = json.optInt("new_reply");
        return topic;
    }

    public String getFeedBackId() {
        return mFeedBackId;
    }

    public String getContent() {
        return mContent;
    }

    public int getHasNewReply() {
        return mHasNewReply;
    }

    public void setHasNewReply(int hasNewReply) {
        mHasNewReply = hasNewReply;
    }
}
