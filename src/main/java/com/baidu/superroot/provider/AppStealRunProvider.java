package com.baidu.superroot.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.superroot.db.AppStealRunDb;

/**
 * The provider behind {@link ProviderConstants.AppStealRunData#CONTENT_URI}: the rows of
 * AppStealRunDb's table, read and written with the caller's selection and arguments.
 */
public class AppStealRunProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        return AppStealRunDb.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db().query(AppStealRunDb.TABLE_DATA_NAME, projection, selection, selectionArgs, null,
                null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().insert(AppStealRunDb.TABLE_DATA_NAME, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(AppStealRunDb.TABLE_DATA_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(AppStealRunDb.TABLE_DATA_NAME, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/app_steal_run_data";
    }
}
