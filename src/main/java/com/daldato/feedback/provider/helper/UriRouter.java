package com.daldato.feedback.provider.helper;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Picks the table handler of a feedback provider URI: records, or one record (records/5).
 */
public class UriRouter {

    private static final int RECORDS = 1;
    private static final int RECORD = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(FeedbackContract.authority, "records", RECORDS);
        MATCHER.addURI(FeedbackContract.authority, "records/#", RECORD);
    }

    public static TableHandler getHandler(Uri uri) {
        switch (MATCHER.match(uri)) {
        case RECORDS:
            return new RecordsHandler(false);
        case RECORD:
            return new RecordsHandler(true);
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public static String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
        case RECORDS:
            return "vnd.android.cursor.dir/vnd.daldato.feedback.record";
        case RECORD:
            return "vnd.android.cursor.item/vnd.daldato.feedback.record";
        default:
            return null;
        }
    }
}
