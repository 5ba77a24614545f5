/*
 * Gives the feedback feature one shared manager for paged topic, hot-topic and reply lists and for
 * posting new topics and replies, reporting each outcome as an integer result code plus an
 * optional list. Read operations come in pairs: a FromLocal variant reads FeedBackLocalStore
 * synchronously under a key from buildCacheKey, and an asynchronous variant checks connectivity,
 * builds a URI with FeedBackUriBuilder, sends it through NetworkRequests, saves a 200 response
 * under that same key and rereads the store, so a list delivered on success comes from the store
 * rather than straight from the JSON. Post operations serialize the item to JSON, encode the bytes
 * with ByteEncoder, pass them to the URI builder and also send them as the POST body. Each
 * requestId is handed back unchanged with every result.
 */
package com.daldato.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daldato.feedback.model.FeedBackAttachment;
import com.daldato.feedback.model.FeedBackHotTopic;
import com.daldato.feedback.model.FeedBackReply;
import com.daldato.feedback.model.FeedBackTopic;
import com.daldato.feedback.model.PersonInfo;
import com.daldato.feedback.network.FeedBackRequestBuilder;
import com.daldato.feedback.network.FeedBackUriBuilder;
import com.daldato.feedback.network.NetworkRequests;
import com.daldato.feedback.network.NetworkResponseRecord;
import com.daldato.library.dxbase.ByteEncoder;
import com.daldato.library.dxbase.DXBaseConfig;
import com.daldato.library.dxbase.DXBaseLog;
import com.daldato.library.dxbase.NetworkUtils;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * mContext and appKey, used by every network call here, are not declared in this class and so come
 * from BaseFeedBackManager.
 */
public class DXFBManagerMulti extends BaseFeedBackManager {

    /**
     * Values passed as resultCode; OK means a list read produced at least one row (or a post got a
     * 200), NO_DATA means the request completed without rows, and CACHE marks an early delivery of
     * stored first-page data that is followed by a second callback for the same requestId.
     */
    public static final int OPERATION_CALL_BACK_RESULT_OK = 0;
    public static final int OPERATION_CALL_BACK_RESULT_NO_DATA = 1;
    public static final int OPERATION_CALl_BACK_RESULT_ERROR_PARAM = 2;
    public static final int OPERATION_CALL_BACK_RESULT_NETWORK_ERROR = 3;
    public static final int OPERATION_CALL_BACK_RESULT_UNKNOW_ERROR = 4;
    public static final int OPERATION_CALL_BACK_RESULT_CACHE = 5;

    /**
     * Created lazily by getInstance; volatile lets threads that read it outside the lock see a
     * fully constructed object.
     */
    private static volatile DXFBManagerMulti instance;

    private DXFBManagerMulti(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the second test
     * inside the lock stops two threads that both saw null from each building an instance. The
     * application context of whichever Context arrives first is handed to the constructor; Context
     * arguments on later calls are ignored.
     */
    public static DXFBManagerMulti getInstance(Context context) {
        if (instance == null) {
            synchronized (DXFBManager.class) {
                if (instance == null) {
                    instance = new DXFBManagerMulti(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /*
        get Topic list
     */


    public ArrayList<FeedBackTopic> getTopicsByPageNumberFromLocl(int pageNumber) {
        // Store-only, synchronous read: a pageNumber of 0 or less returns null without touching
        // the store, otherwise the store's result for the page key is returned as is.
        ArrayList<FeedBackTopic> topics = null;
        if (pageNumber <= 0) {
            //can not find data
        } else {
            // Built with the same arguments the network variant uses when saving, so page 2 here
            // finds what getTopicsByPageNumber stored for page 2; topic and hot lists pass an
            // empty third argument, reply lists pass the topic's feedback id.
            String cacheKey = buildCacheKey("get_topic_list", pageNumber, "");
            //check data in db
            topics = FeedBackLocalStore.getTopics(cacheKey, pageNumber);
        }
        return topics;
    }

    /**
     * get Topic Lit By PageNumber
     *
     * @param requestId   passed back to the callback
     * @param pageNumber  >0
     * @param callBack
     */
    public void getTopicsByPageNumber(final int requestId, final int pageNumber
            , @NonNull final FeedBackTopicOperationCallBack callBack) {
        // pageNumber must be at least 1; 0 or a negative value gets ERROR_PARAM at once and
        // nothing else runs.
        if (pageNumber <= 0) {
            callBack.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM,
                    null);
        } else {
            //check data in db
            final String cacheKey = buildCacheKey("get_topic_list", pageNumber, "");
            // Only page 1 is served from the store first: if it holds rows, the caller receives
            // them with CACHE immediately and later receives a second callback from the path
            // below. Example: page 1 has stored rows and the network is up with a 200 reply,
            // giving onResult(CACHE, stored list) and then onResult(OK, list reread after saving).
            if (pageNumber == 1) {
                //first page,check db data first
                ArrayList<FeedBackTopic> cachedTopics = FeedBackLocalStore.getTopics(cacheKey
                        , pageNumber);
                if (cachedTopics != null && !cachedTopics.isEmpty()) {
                    //if db contains data,call onresult,the update data
                    callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_CACHE, cachedTopics);
                }
            }
            //get data from web
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                // Runs even after a CACHE delivery, so an offline caller of page 1 with stored
                // rows gets CACHE followed by NETWORK_ERROR.
                callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR, null);
            } else {
                final URI uri = FeedBackUriBuilder.topicListUri(mContext, appKey, pageNumber);
                if (DXBaseConfig.DEBUG) {
                    DXBaseLog.log(" post New Topic uri " + uri);
                }
                // A null URI from the builder is reported with the same ERROR_PARAM code as a bad
                // page number.
                if (uri == null) {
                    callBack.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM,
                            null);
                } else {
                    // Computed from the full URI string and handed to NetworkRequests, unlike
                    // cacheKey, which is built from the operation name and page and names the
                    // stored rows.
                    final String localCacheKey = FeedBackLocalStore.getCacheKey(uri.toString());
                    NetworkRequests.sendGet(
                            mContext,
                            77824,
                            uri,
                            localCacheKey,
                            new NetworkRequests.Callback() {
                                @Override
                                public void onResponse(@Nullable JSONObject json, long timeStamp) {
                                    // Only a non-null body whose response code reads 200 is saved;
                                    // any other reply leaves topics null and ends as NO_DATA
                                    // rather than NETWORK_ERROR.
                                    ArrayList<FeedBackTopic> topics = null;
                                    if (json != null && FeedBackRequestBuilder.getResponseCode(json) == 200) {
                                        // The record carries URI, body and timestamp; cacheKey is
                                        // attached before saving and the same key is used for the
                                        // reread, which ties the saved rows to the rows returned.
                                        NetworkResponseRecord response = new NetworkResponseRecord(uri.toString(), json, timeStamp);
                                        response.setCacheKey(cacheKey);
                                        FeedBackLocalStore.saveTopics(response);
                                        //get data from db.
                                        topics = FeedBackLocalStore.getTopics(cacheKey, pageNumber);
                                    }
                                    if (DXBaseConfig.DEBUG) {
                                        if (topics != null) {
                                            DXBaseLog.log(" getTopicsByPageNumber list size " + topics.size());
                                        }
                                    }

                                    // A null or empty list turns OK into NO_DATA, so OK is sent
                                    // only with at least one topic.
                                    int result = OPERATION_CALL_BACK_RESULT_OK;
                                    if (topics == null || topics.size() == 0) {
                                        result = OPERATION_CALL_BACK_RESULT_NO_DATA;
                                    }
                                    callBack.onResult(requestId, result, topics);
                                }
                            });
                }
            }
        }
    }


    /*
        get reply list
     */
    public ArrayList<FeedBackReply> getReplyByPageNumberFromLocal(int pageNumber, FeedBackTopic topic) {
        // Reply keys include the topic's feedback id, which is also passed to getReplies, so pages
        // of different topics are looked up separately; a non-positive page returns null.
        ArrayList<FeedBackReply> replies = null;
        if (pageNumber <= 0) {
            //can not find data
        } else {
            String cacheKey = buildCacheKey("get_reply_list", pageNumber, topic.getFeedBackId
                    ());
            //check data in db
            replies = FeedBackLocalStore.getReplies(cacheKey, pageNumber, topic.getFeedBackId());
        }
        return replies;
    }

    public void getReplyByPageNumber(final int requestId
            , final int pageNumber, @NonNull final FeedBackTopic topic
            , @NonNull final FeedBackReplyOperationCallBack callBack) {
        // Rejects a non-positive page or a topic whose feedback id is null or empty before any
        // connectivity check; unlike the topic and hot lists, no stored page is delivered first,
        // so this method makes no CACHE callback.
        if (pageNumber <= 0 || TextUtils.isEmpty(topic.getFeedBackId())) {
            callBack.onResult(requestId
                    , DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM, null);
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR, null);
            } else {
                final URI uri = FeedBackUriBuilder.replyListUri(mContext, appKey, pageNumber, topic);
                if (DXBaseConfig.DEBUG) {
                    DXBaseLog.log(" update reply  uri " + uri);
                }
                if (uri == null) {
                    callBack.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM,
                            null);
                } else {
                    final String localCacheKey = FeedBackLocalStore.getCacheKey(uri.toString());
                    NetworkRequests.sendGet(
                            mContext,
                            77825,
                            uri,
                            localCacheKey,
                            new NetworkRequests.Callback() {
                                @Override
                                public void onResponse(@Nullable JSONObject json, long timeStamp) {
                                    ArrayList<FeedBackReply> replies = null;
                                    // Rebuilt inside the callback from the captured page and
                                    // topic, giving the same key getReplyByPageNumberFromLocal
                                    // builds for that page and topic.
                                    String cacheKey = buildCacheKey("get_reply_list"
                                            , pageNumber, topic.getFeedBackId());
                                    // Same rule as topics: a missing body or a non-200 code skips
                                    // saving and is reported as NO_DATA.
                                    if (json != null
                                            && FeedBackRequestBuilder.getResponseCode(json) == 200) {
                                        NetworkResponseRecord response = new NetworkResponseRecord(uri.toString(), json, timeStamp);
                                        response.setCacheKey(cacheKey);
                                        FeedBackLocalStore.saveReplies(response);
                                        //get data from db and notify.
                                        replies = FeedBackLocalStore.getReplies(cacheKey, pageNumber, topic.getFeedBackId());
                                    }
                                    if (DXBaseConfig.DEBUG) {
                                        if (replies != null) {
                                            DXBaseLog.log(" getReplyByPageNumber list size " + replies.size());
                                        }
                                    }
                                    int result = OPERATION_CALL_BACK_RESULT_OK;
                                    // size() <= 0 is simply the empty-list test, matching the
                                    // topic and hot-topic checks.
                                    if (replies == null || replies.size() <= 0) {
                                        result = OPERATION_CALL_BACK_RESULT_NO_DATA;
                                    }
                                    callBack.onResult(requestId, result, replies);
                                }
                            });
                }

            }
        }

    }

    public void insertNewReply(final int requestId
            , @Nullable final FeedBackReply reply
            , @NonNull final FeedBackReplyOperationCallBack callback) {
        // A null reply or one with null or empty content gets ERROR_PARAM without a connectivity
        // check.
        if (reply == null || TextUtils.isEmpty(reply.getContent())) {
            callback.onResult(requestId
                    , DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM, null);
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                callback.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR, null);
            } else {
                JSONObject requestJson;
                byte[] data;
                // JSON building and encoding failures are caught together and reported as
                // UNKNOW_ERROR; the return is required because data stays unassigned on this path.
                try {
                    // The two null arguments fill the attachment and person-info slots that
                    // insertNewFeedBackTopic fills.
                    requestJson = FeedBackRequestBuilder.build(mContext, reply, null, null);
                    // getBytes() here and new String(data) below both use the platform default
                    // charset.
                    final byte[] rawData = requestJson.toString().getBytes();
                    data = ByteEncoder.encode(rawData);
                } catch (Exception e) {
                    if (DXBaseConfig.DEBUG) {
                        DXBaseLog.error(e.getMessage());
                    }
                    callback.onResult(requestId, OPERATION_CALL_BACK_RESULT_UNKNOW_ERROR, null);
                    return;
                }
                // The encoded bytes, turned into a string, go into the URI together with the
                // reply's topic id, and the same byte array is sent again as the POST body.
                URI uri = FeedBackUriBuilder.postReplyUri(mContext, appKey, reply.getFeedBackTopicId(), new String(data));
                if (DXBaseConfig.DEBUG) {
                    DXBaseLog.log(" post New Reply uri " + uri);
                }
                if (uri == null) {
                    callback.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM,
                            null);
                } else {
                    // do net work
                    String localCacheKey = FeedBackLocalStore.getCacheKey(uri.toString());
                    NetworkRequests.sendPost(
                            mContext
                            , 77828
                            , data
                            , uri
                            , localCacheKey
                            , new NetworkRequests.Callback() {

                                @Override
                                public void onResponse(@Nullable JSONObject json, long timeStamp) {
                                    // Post results carry no list; a missing body and a non-200
                                    // code both become NETWORK_ERROR, so the caller cannot tell a
                                    // server rejection from a lost connection.
                                    if (json != null
                                            && FeedBackRequestBuilder.getResponseCode(json) == 200) {
                                        callback.onResult(requestId, OPERATION_CALL_BACK_RESULT_OK, null);
                                    } else {
                                        callback.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR
                                                , null);
                                    }
                                }
                            });
                }

            }
        }
    }

    /**
     * attachments and info are passed straight to FeedBackRequestBuilder.build; only the topic and
     * its content are checked here.
     */
    public void insertNewFeedBackTopic(final int requestId
            , @Nullable final FeedBackTopic topic
            , @Nullable final ArrayList<FeedBackAttachment> attachments
            , final PersonInfo info
            , @NonNull final FeedBackTopicOperationCallBack callBack) {
        if (topic == null || TextUtils.isEmpty(topic.getContent())) {
            callBack.onResult(requestId
                    , DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM, null);
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR, null);
            } else {
                JSONObject requestJson;
                byte[] data;
                try {
                    requestJson = FeedBackRequestBuilder.build(mContext, topic, attachments
                            , info);
                    final byte[] rawData = requestJson.toString().getBytes();
                    data = ByteEncoder.encode(rawData);
                } catch (Exception e) {
                    if (DXBaseConfig.DEBUG) {
                        DXBaseLog.error(e.getMessage());
                    }
                    callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_UNKNOW_ERROR, null);
                    return;
                }
                // The topic URI takes only appKey and the encoded payload, with no topic id,
                // unlike the reply URI.
                URI uri = FeedBackUriBuilder.postTopicUri(mContext, appKey, new String(data));
                if (DXBaseConfig.DEBUG) {
                    DXBaseLog.log(" post New Topic uri " + uri);
                }
                if (uri == null) {
                    callBack.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM
                            , null);
                } else {
                    String localCacheKey = FeedBackLocalStore.getCacheKey(uri.toString());
                    // do net work
                    NetworkRequests.sendPost(
                            mContext

                            , 77827
                            , data
                            , uri
                            , localCacheKey
                            , new NetworkRequests.Callback() {

                                @Override
                                public void onResponse(@Nullable JSONObject json, long timeStamp) {
                                    if (json != null
                                            && FeedBackRequestBuilder.getResponseCode(json) == 200) {
                                        callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_OK
                                                , null);
                                    } else {
                                        callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR
                                                , null);
                                    }
                                }
                            });
                }
            }
        }
    }

    public ArrayList<FeedBackHotTopic> getHotTopicListByPageNumberFromLocal(int pageNumber) {
        ArrayList<FeedBackHotTopic> topics = null;
        if (pageNumber <= 0) {
            //can not find data
        } else {
            // The get_hot_list prefix keeps hot-topic pages under keys apart from the ordinary
            // topic list's get_topic_list keys.
            String cacheKey = buildCacheKey("get_hot_list", pageNumber, "");
            //check data in db
            topics = FeedBackLocalStore.getHotTopics(cacheKey, pageNumber);
        }
        return topics;
    }

    public void getHotTopicListByPageNumber(final int requestId, final int pageNumber
            , @NonNull final FeedBackHotTopicOperationCallBack callBack) {
        if (pageNumber <= 0) {
            callBack.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM
                    , null);
        } else {
            // Same page-1 cache-first pattern as getTopicsByPageNumber, so this callback can also
            // fire twice, CACHE first and then the network outcome.
            final String cacheKey = buildCacheKey("get_hot_list", pageNumber,
                    "");
            //check data in db and call back
            if (pageNumber == 1) {
                //only in first page ,check db
                ArrayList<FeedBackHotTopic> cacheTopics = FeedBackLocalStore.getHotTopics(cacheKey
                        , pageNumber);
                if (cacheTopics != null && !cacheTopics.isEmpty()) {
                    //if db contains data,call onresult,the update data
                    callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_CACHE, cacheTopics);
                }
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                callBack.onResult(requestId, OPERATION_CALL_BACK_RESULT_NETWORK_ERROR, null);
            } else {
                final URI uri = FeedBackUriBuilder.hotTopicsUri(mContext, appKey, pageNumber);
                if (DXBaseConfig.DEBUG) {
                    DXBaseLog.log(" get hot Topic uri " + uri);
                }
                if (uri == null) {
                    callBack.onResult(requestId, DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM
                            , null);
                } else {
                    final String localCacheKey = FeedBackLocalStore.getCacheKey(uri.toString());
                    NetworkRequests.sendGet(
                            mContext,
                            77826,
                            uri,
                            localCacheKey,
                            new NetworkRequests.Callback() {
                                @Override
                                public void onResponse(@Nullable JSONObject json, long timeStamp) {
                                    ArrayList<FeedBackHotTopic> topics = null;
                                    if (json != null
                                            && FeedBackRequestBuilder.getResponseCode(json) == 200) {
                                        NetworkResponseRecord response = new NetworkResponseRecord(uri.toString
                                                (), json, timeStamp);
                                        response.setCacheKey(cacheKey);
                                        // Saved under cacheKey and reread with it, so the
                                        // delivered list matches what
                                        // getHotTopicListByPageNumberFromLocal will return for
                                        // this page.
                                        FeedBackLocalStore.saveHotTopics(response);
                                        //always get data from db
                                        topics = FeedBackLocalStore.getHotTopics(cacheKey, pageNumber);
                                    }
                                    if (DXBaseConfig.DEBUG) {
                                        if (topics != null) {
                                            DXBaseLog.log(" getHotTopic list size " + topics.size());
                                        }
                                    }
                                    int result = OPERATION_CALL_BACK_RESULT_OK;
                                    if (topics == null || topics.isEmpty()) {
                                        result = OPERATION_CALL_BACK_RESULT_NO_DATA;
                                    }
                                    callBack.onResult(requestId, result, topics);
                                }
                            });
                }
            }
        }
    }

    /**
     * Clears the new-reply flag on the caller's own object before persisting, so that object
     * changes even when updateTopic returns false; null returns false without touching the store.
     */
    public boolean setTopicAsRead(FeedBackTopic topic) {
        boolean result = false;
        if (topic != null) {
            topic.setHasNewReply(0);
            result = FeedBackLocalStore.updateTopic(topic);
        }
        return result;
    }

    /**
     * Null returns false; otherwise the store's own result is passed through.
     */
    public boolean updateAttachmentLocalPath(FeedBackAttachment attachment) {
        boolean result = false;
        if (attachment != null) {
            result = FeedBackLocalStore.updateAttachment(attachment);
        }
        return result;
    }


    /*
        callback interface
     */
    public interface FeedBackHotTopicOperationCallBack {
        /**
         * The list is non-empty with CACHE and OK; it is null for ERROR_PARAM and NETWORK_ERROR
         * and may be null or empty for NO_DATA.
         */
        void onResult(int requestId, int resultCode, ArrayList<FeedBackHotTopic> topics);
    }


    /**
     * Also used by insertNewReply, which always passes a null list, so OK there carries no data.
     */
    public interface FeedBackReplyOperationCallBack {
        void onResult(int requestId, int resultCode, ArrayList<FeedBackReply> replies);
    }


    /**
     * Shared by the topic list reads and insertNewFeedBackTopic; the post path always passes a
     * null list, even with OK.
     */
    public interface FeedBackTopicOperationCallBack {
        void onResult(int requestId, int resultCode, ArrayList<FeedBackTopic> topics);
    }
}
