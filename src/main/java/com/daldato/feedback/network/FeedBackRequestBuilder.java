package com.daldato.feedback.network;

import android.content.Context;
import android.os.Build;

import com.daldato.feedback.model.FeedBackAttachment;
import com.daldato.feedback.model.FeedBackReply;
import com.daldato.feedback.model.FeedBackTopic;
import com.daldato.feedback.model.PersonInfo;
import com.daldato.superuser.util.PrefsStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON bodies of the posts to the feedback server, and the code of its answers.
 */
public class FeedBackRequestBuilder {

    /** A new topic: its text, the contact, the attachments' ids and the phone it came from. */
    public static JSONObject build(Context context, FeedBackTopic topic, List<FeedBackAttachment> attachments,
            PersonInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("content", topic.getContent());
        json.put("contact", info == null ? "" : info.getContact());
        JSONArray ids = new JSONArray();
        if (attachments != null) {
            for (FeedBackAttachment a : attachments) {
                ids.put(a.getId());
            }
        }
        json.put("attachments", ids);
        json.put("model", Build.MODEL);
        json.put("os", Build.VERSION.RELEASE);
        json.put("version", PrefsStore.getAppVersionName(context, ""));
        return json;
    }

    /** A reply of the user in one of the user's topics. */
    public static JSONObject build(Context context, FeedBackReply reply, List<FeedBackAttachment> attachments,
            PersonInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("topic_id", reply.getFeedBackTopicId());
        json.put("content", reply.getContent());
        return json;
    }

    /** The "code" of an answer (200 when the server did it), -1 without one. */
    public static int getResponseCode(JSONObject json) {
        return json.optInt("code", -1);
    }
}
