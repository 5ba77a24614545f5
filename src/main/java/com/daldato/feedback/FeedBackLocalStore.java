package com.daldato.feedback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.baidu.superroot.common.MD5Util;
import com.daldato.feedback.model.FeedBackAttachment;
import com.daldato.feedback.model.FeedBackHotTopic;
import com.daldato.feedback.model.FeedBackReply;
import com.daldato.feedback.model.FeedBackTopic;
import com.daldato.feedback.network.NetworkResponseRecord;
import com.daldato.feedback.provider.helper.FeedbackContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback client's local copy of the server's lists, kept as records of the feedback
 * provider: key = the page's cache key, value = the server's answer, lastModified = when it
 * came. Lists read back are null when no page is kept under the key.
 */
class FeedBackLocalStore {

    private static final String TOPIC_PAGES = "get_topic_list";

    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The key of a request, from its whole address. */
    static String getCacheKey(String uri) {
        return MD5Util.getMD5(uri);
    }

    static void saveTopics(NetworkResponseRecord response) {
        save(response);
    }

    static void saveReplies(NetworkResponseRecord response) {
        save(response);
    }

    static void saveHotTopics(NetworkResponseRecord response) {
        save(response);
    }

    static ArrayList<FeedBackTopic> getTopics(String cacheKey, int pageNumber) {
        JSONArray items = items(cacheKey, "topics");
        if (items == null) {
            return null;
        }
        ArrayList<FeedBackTopic> list = new ArrayList<FeedBackTopic>();
        for (int i = 0; i < items.length(); i++) {
            list.add(FeedBackTopic.fromJson(items.optJSONObject(i)));
        }
        return list;
    }

    /** The replies kept under cacheKey that belong to the topic feedbackId. */
    static ArrayList<FeedBackReply> getReplies(String cacheKey, int pageNumber, String feedbackId) {
        JSONArray items = items(cacheKey, "replies");
        if (items == null) {
            return null;
        }
        ArrayList<FeedBackReply> list = new ArrayList<FeedBackReply>();
        for (int i = 0; i < items.length(); i++) {
            FeedBackReply reply = FeedBackReply.fromJson(items.optJSONObject(i));
            if (reply.getFeedBackTopicId().equals(feedbackId)) {
                list.add(reply);
            }
        }
        return list;
    }

    static ArrayList<FeedBackHotTopic> getHotTopics(String cacheKey, int pageNumber) {
        JSONArray items = items(cacheKey, "topics");
        if (items == null) {
            return null;
        }
        ArrayList<FeedBackHotTopic> list = new ArrayList<FeedBackHotTopic>();
        for (int i = 0; i < items.length(); i++) {
            list.add(FeedBackHotTopic.fromJson(items.optJSONObject(i)));
        }
        return list;
    }

    /** Writes the topic's unread-reply flag into every kept topic page that lists it. */
    static boolean updateTopic(FeedBackTopic topic) {
        boolean found = false;
        Cursor c = resolver().query(FeedbackContract.Records.recordsUri, new String[] {"key", "value"},
                "key LIKE ?", new String[] {TOPIC_PAGES + "%"}, null);
        if (c == null) {
            return false;
        }
        try {
            while (c.moveToNext()) {
                JSONObject page = new JSONObject(c.getString(1));
                JSONArray topics = page.optJSONArray("topics");
                for (int i = 0; topics != null && i < topics.length(); i++) {
                    JSONObject t = topics.getJSONObject(i);
                    if (t.optString("id").equals(topic.getFeedBackId())) {
                        t.put("new_reply", topic.getHasNewReply());
                        put(c.getString(0), page.toString(), System.currentTimeMillis());
                        found = true;
                    }
                }
            }
        } catch (JSONException e) {
            return false;
        } finally {
            c.close();
        }
        return found;
    }

    /** Keeps where an attachment lies on the phone, under "att_" + its id. */
    static boolean updateAttachment(FeedBackAttachment attachment) {
        return put("att_" + attachment.getId(), attachment.getLocalPath(), System.currentTimeMillis());
    }

    private static void save(NetworkResponseRecord response) {
        put(response.getCacheKey(), response.getJson().toString(), response.getTimeStamp());
    }

    private static JSONArray items(String cacheKey, String name) {
        Cursor c = resolver().query(FeedbackContract.Records.recordsUri, new String[] {"value"}, "key = ?",
                new String[] {cacheKey}, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            JSONArray items = new JSONObject(c.getString(0)).optJSONArray(name);
            return items == null ? new JSONArray() : items;
        } catch (JSONException e) {
            return null;
        } finally {
            c.close();
        }
    }

    private static boolean put(String key, String value, long time) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("lastModified", time);
        if (resolver().update(FeedbackContract.Records.recordsUri, values, "key = ?", new String[] {key}) > 0) {
            return true;
        }
        values.put("key", key);
        try {
            return resolver().insert(FeedbackContract.Records.recordsUri, values) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static ContentResolver resolver() {
        return sContext.getContentResolver();
    }
}
