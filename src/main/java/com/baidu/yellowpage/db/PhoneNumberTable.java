package com.baidu.yellowpage.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.yellowpage.model.PhoneNumberBean;
import com.baidu.yellowpage.utils.YPConstants;
import com.daldato.optimizer.utils2.DebugConfig;

import dxsu.ao.DatabaseCreator;

/**
 * Schema and helpers for poi_number. There is one row per phone number, tied to its item by the
 * pair (categoryId, itemId).
 */
public class PhoneNumberTable implements BaseColumns {

    private static final String TAG = "PhoneNumberTable";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    private static final String TABLE_NAME = "poi_number";

    /**
     * Table Uri
     */
    public static final Uri TABLE_URI = getUri(YPConstants.AUTHORITY_URI, DbCreator.class,
            TABLE_NAME);

    /**
     * Columns
     */
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    /**
     * Public because DbHelper builds its selection from this column.
     */
    public static final String COLUMN_ITEM_ID = "itemId";
    private static final String COLUMN_LABEL = "label";
    private static final String COLUMN_NUMBER = "number";

    /**
     * 要和上面一一对应，对应的 INDEX 也得写对。
     */
    public static final String[] PROJECTION = {
            _ID, COLUMN_CATEGORY_ID, COLUMN_ITEM_ID, COLUMN_LABEL, COLUMN_NUMBER
    };

    /**
     * Each index is the column's position in PROJECTION, so reordering PROJECTION means updating
     * these too.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_CATEGORY_ID = 1;
    public static final int INDEX_ITEM_ID = 2;
    public static final int INDEX_LABEL = 3;
    public static final int INDEX_NUMBER = 4;

    public static final String ORDER = _ID + " ASC";

    /**
     * Creates the phone number table if missing.
     * 
     * @param db SQLite database handle.
     */
    public static void createTableIfNeeded(SQLiteDatabase db) {
        // number is UNIQUE ON CONFLICT REPLACE. Inserting a number that already exists deletes the
        // old row, so a number listed under two items is kept only under the one inserted last.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY,"
                + COLUMN_CATEGORY_ID + " INTEGER,"
                + COLUMN_ITEM_ID + " INTEGER,"
                + COLUMN_LABEL + " TEXT,"
                + COLUMN_NUMBER + " TEXT UNIQUE ON CONFLICT REPLACE"
                + ");");
    }

    /**
     * Converts a data item object to the SQL API value object.
     * 
     * @param data Data item.
     * @return ContentValues object.
     */
    public static ContentValues convert2Values(PhoneNumberBean data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CATEGORY_ID, data.mCatalogId);
        values.put(COLUMN_ITEM_ID, data.mItemId);
        values.put(COLUMN_LABEL, data.mLabel);
        values.put(COLUMN_NUMBER, data.mNumber);
        return values;
    }

    /**
     * Returns the URI of the table.
     * 
     * @param authority Base URI.
     * @param tableClass Database creator class whose name prefixes the path.
     * @param tableName Name of the table.
     * @return URI of the table.
     */
    public static Uri getUri(Uri authority, Class<? extends DatabaseCreator> tableClass, String tableName) {
        // The path is the creator's full class name, then the table, giving authority +
        // "/com.baidu.yellowpage.db.DbCreator/poi_number".
        final String packageName = tableClass.getName();
        final String path = packageName + "/" + tableName;
        return Uri.withAppendedPath(authority, path);
    }

}
