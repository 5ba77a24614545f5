/*
 * Declares the four operations each table handler supplies to the provider; each gets the database
 * the provider opened, readable for query and writable for the rest, and query also gets a fresh
 * SQLiteQueryBuilder to configure.
 */
package com.daldato.feedback.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public abstract class TableHandler {
    public abstract int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase db);

    public abstract Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteQueryBuilder qb,
            SQLiteDatabase db);

    public abstract Uri insert(Uri uri, ContentValues values, SQLiteDatabase db);

    public abstract int delete(Uri uri, String selection, String[] selectionArgs,
            SQLiteDatabase db);
}
