package com.daldato.feedback;

import android.content.Context;
import android.content.Intent;

import com.daldato.baselibrary.LibraryConfig;
import com.daldato.feedback.util.DXFBConstants;

/**
 * What the feedback managers share: the application context, the app key of the feedback server
 * and the cache keys of the kept pages. Its first use tells DXFBReceiver (ACTION_FIRST_LANUCH),
 * which then schedules the check for replies.
 */
public abstract class BaseFeedBackManager {

    protected final Context mContext;
    protected final String appKey = LibraryConfig.FEEDBACK_APP_KEY;

    protected BaseFeedBackManager(Context context) {
        mContext = context;
        FeedBackLocalStore.init(context);
        context.sendBroadcast(new Intent(DXFBConstants.ACTION_FIRST_LANUCH).setPackage(context.getPackageName()));
    }

    /** The key a page of a list is kept under: the list, the page and the topic (or ""). */
    protected String buildCacheKey(String list, int pageNumber, String id) {
        return list + "_" + pageNumber + "_" + id;
    }
}
