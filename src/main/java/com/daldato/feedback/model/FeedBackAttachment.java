package com.daldato.feedback.model;

/**
 * A file sent with a topic: its id on the server and where it lies on the phone.
 */
public class FeedBackAttachment {

    private final String mId;
    private String mLocalPath;

    public FeedBackAttachment(String id, String localPath) {
        mId = id;
        mLocalPath = localPath;
    }

    public String getId() {
        return mId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }
}
