package com.daldato.feedback.network;

import android.content.Context;

import com.baidu.superroot.common.MD5Util;
import com.daldato.feedback.model.FeedBackTopic;
import com.daldato.superuser.util.BuildSettings;

import dxsu.token.TokenProvider;

import java.net.URI;
import java.net.URLEncoder;

/**
 * The addresses of the feedback server (the server setting + "/feedback/"). Every one names the
 * app (appkey) and the user (uid, this installation's token); a post carries the MD5 of app key
 * and body as its sign. Null when an address can't be built.
 */
public class FeedBackUriBuilder {

    public static URI topicListUri(Context context, String appKey, int page) {
        return build(context, "topics", appKey, "page=" + page);
    }

    public static URI replyListUri(Context context, String appKey, int page, FeedBackTopic topic) {
        return build(context, "replies", appKey, "topic=" + encode(topic.getFeedBackId()) + "&page=" + page);
    }

    public static URI hotTopicsUri(Context context, String appKey, int page) {
        return build(context, "hot", appKey, "page=" + page);
    }

    public static URI postTopicUri(Context context, String appKey, String data) {
        return build(context, "topic", appKey, "sign=" + MD5Util.getMD5(appKey + data));
    }

    public static URI postReplyUri(Context context, String appKey, String topicId, String data) {
        return build(context, "reply", appKey, "topic=" + encode(topicId) + "&sign=" + MD5Util.getMD5(appKey + data));
    }

    private static URI build(Context context, String path, String appKey, String query) {
        try {
            return new URI(BuildSettings.encryptedKey + "/feedback/" + path + "?appkey=" + encode(appKey)
                    + "&uid=" + TokenProvider.getToken(context) + "&" + query);
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
