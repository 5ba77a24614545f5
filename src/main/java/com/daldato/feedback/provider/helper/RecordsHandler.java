/*
 * Implements the records table operations for the provider, with one instance per URI shape. When
 * byId is set, the second path segment of the URI is taken as the row id and added to the filter
 * for delete and query. Insert fills missing columns with defaults and builds the returned row URI
 * from FeedbackContract.Records.recordsUri, while update writes values to rows matching the
 * caller's selection.
 */
package com.daldato.feedback.provider.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class RecordsHandler extends TableHandler {

    /**
     * True for single-row URIs such as records/5, where path segment 1 holds the id.
     */
    private boolean byId;

    public RecordsHandler(boolean byId) {
        super();
        this.byId = byId;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db) {
        if (byId) {
            String id = uri.getPathSegments().get(1);
            // For id "5" and selection "key=?" this yields _id='5' AND (key=?); the parentheses
            // keep an OR in the caller's selection from bypassing the id filter.
            selection = "_id" + "=" + DatabaseUtils.sqlEscapeString(id) + (!TextUtils.isEmpty(selection) ? " AND ("
                + selection + ')' : "");
        }
        return db.delete("records", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values, SQLiteDatabase db) {
        // Works on a copy so the defaults below don't change the caller's values.
        ContentValues vals = (values != null ? new ContentValues(values) : new ContentValues());
        Long now = Long.valueOf(System.currentTimeMillis());

        // fill in defaults for missing columns
        if (!vals.containsKey("lastModified")) {
            vals.put("lastModified", now);
        }

        if (!vals.containsKey("value")) {
            vals.put("value", "");
        }

        long rowId = db.insert("records", "key", vals);

        // db.insert returns -1 on failure, so only a positive row id yields a URI.
        if (rowId > 0) {
            Uri recordUrl = ContentUris.withAppendedId(FeedbackContract.Records.recordsUri, rowId);
            return recordUrl;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder,
            SQLiteQueryBuilder qb, SQLiteDatabase db) {
        // The map limits caller column names to the four listed; the builder rejects any other
        // name in the projection.
        qb.setProjectionMap(projectionMap());
        qb.setTables("records");

        if (byId) {
            // The builder joins this id filter to the caller's selection with AND.
            qb.appendWhere("_id" + "=");
            qb.appendWhereEscapeString(uri.getPathSegments().get(1));
        }

        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // Without a caller sort order, the newest records come first.
            orderBy = "lastModified DESC";
        } else {
            orderBy = sortOrder;
        }
        // Run the query
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs,
            SQLiteDatabase db) {
        return db.update("records", values, selection, selectionArgs);
    }

    public HashMap<String, String> projectionMap() {
        HashMap<String, String> recordsProjectionMap = new HashMap<String, String>();
        recordsProjectionMap.put("_id", "_id");
        recordsProjectionMap.put("key", "key");
        recordsProjectionMap.put("value", "value");
        recordsProjectionMap.put("lastModified", "lastModified");

        return recordsProjectionMap;
    }

}
