/*
 * Serves content provider calls by opening the database lazily on first use and passing each call,
 * with an open SQLiteDatabase, to the TableHandler that UriRouter.getHandler returns for the URI.
 * Writes notify observers and queries register their cursor, so clients watching a URI see later
 * changes. The helper and context are shared state set once by initDbHelper, which every data
 * operation calls first; while no context exists, each operation returns its default (0, null,
 * null or -1).
 */
package com.daldato.feedback.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.daldato.feedback.provider.helper.DatabaseHelper;
import com.daldato.feedback.provider.helper.UriRouter;

public abstract class DXFBProvider extends ContentProvider {

    /**
     * Volatile so that the double-checked read in initDbHelper sees a fully built helper from
     * another thread.
     */
    private volatile SQLiteOpenHelper dbHelper;
    private Context context;

    /**
     * Checks again inside the lock so concurrent first calls create only one helper; the lock is
     * on the class, so initialization serializes across provider instances.
     */
    private void initDbHelper() {
        if (dbHelper == null) {
            synchronized (DXFBProvider.class) {
                if (dbHelper == null) {
                    context = this.getContext();
                    if(context != null) {
                        // The helper gets the application context rather than the provider's own.
                        context = context.getApplicationContext();
                        dbHelper = new DatabaseHelper(context);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        // No database work here; opening waits until the first data operation.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsAffected = 0;
        initDbHelper();
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowsAffected = UriRouter.getHandler(uri).delete(uri, selection, selectionArgs, db);
            // Notifies on the request URI even when no rows were deleted.
            context.getContentResolver().notifyChange(uri, null);
        }
        return rowsAffected;
    }

    @Override
    public String getType(Uri uri) {
        return UriRouter.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertedUri = null;
        initDbHelper();
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Uri u = UriRouter.getHandler(uri).insert(uri, values, db);
            if (u != null) {
                insertedUri = u;
                // Notifies on the new row's URI, not the request URI.
                context.getContentResolver().notifyChange(u, null);
            } else {
                // A null from the handler becomes an SQLException, so once the database exists
                // callers never receive null from insert.
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
        return insertedUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        initDbHelper();
        if (dbHelper != null) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = UriRouter.getHandler(uri).query(uri, projection, selection, selectionArgs, sortOrder, qb, db);
            // Pairs with the notifyChange calls in the write methods, letting the cursor learn of
            // later changes to this URI.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Stays -1 only when no database could be opened, telling that apart from zero rows
        // updated.
        int rowsAffected = -1;
        initDbHelper();
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            rowsAffected = UriRouter.getHandler(uri).update(uri, values, selection,
                    selectionArgs, db);
            context.getContentResolver().notifyChange(uri, null);
        }
        return rowsAffected;

    }

}
