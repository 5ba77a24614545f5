package dxsu.ao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes tables named by URI: the first path segment is the class of the {@link DatabaseCreator} that
 * opens the database, the last one the table. acquire(uri, creator) takes the database (opened on
 * first use), release(uri, creator) lets it go; it is closed when no one holds it.
 */
public class UriTables {

    private static UriTables sInstance;

    private final Context mContext;
    private final Map<String, SQLiteDatabase> mDbs = new HashMap<String, SQLiteDatabase>();
    private final Map<String, Integer> mHolders = new HashMap<String, Integer>();

    private UriTables(Context context) {
        mContext = context;
    }

    public static synchronized UriTables get(Context context) {
        if (sInstance == null) {
            sInstance = new UriTables(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void acquire(Uri uri, String creatorClass) {
        open(creatorClass);
        Integer n = mHolders.get(creatorClass);
        mHolders.put(creatorClass, n == null ? 1 : n + 1);
    }

    public synchronized void release(Uri uri, String creatorClass) {
        Integer n = mHolders.get(creatorClass);
        if (n == null) {
            return;
        }
        if (n > 1) {
            mHolders.put(creatorClass, n - 1);
        } else {
            mHolders.remove(creatorClass);
            SQLiteDatabase db = mDbs.remove(creatorClass);
            if (db != null) {
                db.close();
            }
        }
    }

    /** Inserts a row; the URI of the new row, or null when the insert failed. */
    public Uri insert(Uri uri, ContentValues values) {
        long id = db(uri).insert(uri.getLastPathSegment(), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db(uri).query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    private synchronized SQLiteDatabase db(Uri uri) {
        return open(uri.getPathSegments().get(0));
    }

    private SQLiteDatabase open(String creatorClass) {
        SQLiteDatabase db = mDbs.get(creatorClass);
        if (db == null || !db.isOpen()) {
            try {
                db = ((DatabaseCreator) Class.forName(creatorClass).newInstance()).createDb(mContext);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no database creator " + creatorClass, e);
            }
            mDbs.put(creatorClass, db);
        }
        return db;
    }
}
