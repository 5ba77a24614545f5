/*
 * Gives access by URI to one private SharedPreferences file, with the value type chosen by a
 * numeric code in the ContentValues. insert, update and getType all check the URI with a matcher
 * built on first use, which accepts only the app-update-prefs path under UpdateConfig.AUTHORITY.
 * insert acts as the read and returns the stored value, or the supplied default, as a Uri. update
 * writes and commits one key. query returns null and delete returns -1.
 */
package com.daldato.appupdate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daldato.library.dxbase.DXBaseConfig;
import com.daldato.library.dxbase.DXBaseLog;

public abstract class UpdateProvider extends ContentProvider {

    /**
     * Keys read from the ContentValues: the value (the default for reads, the new value for
     * writes), the type code and the preference name.
     */
    public static final String ITEM_UPDATE_VALUE = "value";
    public static final String ITEM_UPDATE_TYPE = "type";
    public static final String ITEM_UPDATE_KEY = "key";
    public static final int TYPE_UPDATE_STRING = 1;
    public static final int TYPE_UPDATE_INT = 2;
    public static final int TYPE_UPDATE_LONG = 3;
    public static final int TYPE_UPDATE_BOOLEAN = 4;

    /**
     * Volatile so that the double-checked creation in initUriMatcher hands other threads a fully
     * built matcher.
     */
    private volatile UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        return true;
    }

    private void initUriMatcher() {
        if (uriMatcher == null) {
            synchronized (UpdateProvider.class) {
                if (uriMatcher == null) {
                    // The matcher is filled in a local variable first and assigned last, so no
                    // thread sees it before its URI is added.
                    UriMatcher tmpMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                    tmpMatcher.addURI(UpdateConfig.AUTHORITY, "app-update-prefs", 1);
                    uriMatcher = tmpMatcher;

                }
            }

        }
    }

    @Nullable
    private SharedPreferences getPrefsForUri(Uri uri) {
        initUriMatcher();

        switch (uriMatcher.match(uri)) {
            case 1:
                Context context = getContext();
                // getContext can be null before the provider is attached; callers turn this null
                // into their failure result.
                if (context == null) {
                    return null;
                }
                return context.getSharedPreferences("app-update-prefs", Context.MODE_PRIVATE);
            default:
                // Inside insert and update this exception is caught and becomes a null or -1
                // result; getType lets it reach the caller.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        initUriMatcher();

        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/update";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Reads the stored value for the given key (the given value is the default) and returns it as a Uri.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri resultUri = null;
        if (values == null) {
            return null;
        }

        try {
            SharedPreferences prefs = getPrefsForUri(uri);
            if (prefs == null) {
                return null;
            }

            Object result;

            // A missing type, or a missing value for the boolean, int or long cases, unboxes null
            // and throws, and the catch below turns that into a null result.
            int type = values.getAsInteger(ITEM_UPDATE_TYPE);
            String key = values.getAsString(ITEM_UPDATE_KEY);
            // Example: type 3, key "k" and value 0L return Uri "1234" if k holds 1234, and Uri "0"
            // if k is not set.
            switch (type) {
                case TYPE_UPDATE_BOOLEAN:
                    result = prefs.getBoolean(key, values.getAsBoolean(ITEM_UPDATE_VALUE));
                    break;
                case TYPE_UPDATE_INT:
                    result = prefs.getInt(key, values.getAsInteger(ITEM_UPDATE_VALUE));
                    break;
                case TYPE_UPDATE_LONG:
                    result = prefs.getLong(key, values.getAsLong(ITEM_UPDATE_VALUE));
                    break;
                case TYPE_UPDATE_STRING:
                    result = prefs.getString(key, values.getAsString(ITEM_UPDATE_VALUE));
                    break;
                default:
                    if (DXBaseConfig.DEBUG) {
                        DXBaseLog.error("query key=" + key + ", result error");
                    }
                    result = null;
                    break;
            }

            if (result != null) {
                // The value travels as the Uri's text, so the caller must parse it back by type; a
                // string read with no stored value and no default gives null.
                resultUri = Uri.parse(String.valueOf(result));
            }

        } catch (Exception e) {
            if (DXBaseConfig.DEBUG) {
                DXBaseLog.error("ERROR query uri=" + uri, e);
            }
        }
        return resultUri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        if (DXBaseConfig.DEBUG) {
            DXBaseLog.error("ERROR delete uri=" + uri);
        }
        // Nothing is removed here.
        return -1;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // A call with null values, or with any selection or selectionArgs, is rejected with -1
        // before the preferences are touched.
        if (values == null || selection != null || selectionArgs != null) {
            return -1;
        }

        int result = -1;
        String key = null;
        try {
            SharedPreferences prefs = getPrefsForUri(uri);
            if (prefs == null) {
                return result;
            }

            int type = values.getAsInteger(ITEM_UPDATE_TYPE);
            key = values.getAsString(ITEM_UPDATE_KEY);
            // Writes go through one editor and are committed synchronously, so 1 means the value
            // was saved and -1 means it was not or the input was bad.
            SharedPreferences.Editor editor = prefs.edit();
            switch (type) {
                case TYPE_UPDATE_BOOLEAN:
                    editor.putBoolean(key, values.getAsBoolean(ITEM_UPDATE_VALUE));
                    break;
                case TYPE_UPDATE_INT:
                    editor.putInt(key, values.getAsInteger(ITEM_UPDATE_VALUE));
                    break;
                case TYPE_UPDATE_LONG:
                    editor.putLong(key, values.getAsLong(ITEM_UPDATE_VALUE));
                    break;
                case TYPE_UPDATE_STRING:
                    editor.putString(key, values.getAsString(ITEM_UPDATE_VALUE));
                    break;
                default:
                    if (DXBaseConfig.DEBUG) {
                        DXBaseLog.error("insert key=" + key + ", result error");
                    }
                    // An unknown type code returns before commit and leaves the preferences
                    // unchanged.
                    return result;
            }
            if (editor.commit()) {
                result = 1;
            }

        } catch (Exception e) {
            if (DXBaseConfig.DEBUG) {
                DXBaseLog.error("ERROR insert key=" + key, e);
            }
        }

        return result;
    }

}
