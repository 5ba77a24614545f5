/*
 * Defines the poi_category table: its schema, the column order that queries read back by index,
 * the provider URI, and the mapping from CategoryBean to insert values. DbHelper uses it when
 * creating the database, when loading JSON and when listing categories.
 */
package com.baidu.yellowpage.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.yellowpage.model.CategoryBean;
import com.baidu.yellowpage.utils.YPConstants;
import com.daldato.optimizer.utils2.DebugConfig;

import dxsu.ao.DatabaseCreator;

public class PoiCategoryTable implements BaseColumns {

    private static final String TAG = "PoiCategoryTable";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    private static final String TABLE_NAME = "poi_category";

    private static final String COLUMN_CATEGORY_ID = "categoryId";
    private static final String COLUMN_SERVER_ID = "serverId";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_COUNT = "count";
    private static final String COLUMN_ICON_URL = "iconUrl";

    /**
     * Order must match the INDEX constants below; the second entry is the same literal as
     * COLUMN_CATEGORY_ID.
     */
    public static final String[] PROJECTION =
    {
            _ID, "categoryId", COLUMN_SERVER_ID, COLUMN_NAME, COLUMN_COUNT, COLUMN_ICON_URL
    };

    public static final int INDEX_ID = 0;
    public static final int INDEX_CATEGORY_ID = 1;
    public static final int INDEX_SERVER_ID = 2;
    public static final int INDEX_NAME = 3;
    /**
     * Derived from INDEX_NAME: 3 + 1 = 4 for count, then 4 + 1 = 5 for iconUrl, matching their
     * PROJECTION positions.
     */
    public static final int INDEX_COUNT = INDEX_NAME + 1;
    public static final int INDEX_ICON_URL = INDEX_COUNT + 1;

    /**
     * The path embeds the DbCreator class name, the same name DbHelper passes to acquire and
     * release.
     */
    public static final Uri TABLE_URI = getUri(YPConstants.AUTHORITY_URI, DbCreator.class,
            TABLE_NAME);

    /**
     * Appends "<class name>/<table>" to the authority; for DbCreator and poi_category the path is
     * com.baidu.yellowpage.db.DbCreator/poi_category.
     */
    public static Uri getUri(Uri authority, Class<? extends DatabaseCreator> tableClass, String tableName) {
        final String packageName = tableClass.getName();
        final String path = packageName + "/" + tableName;
        return Uri.withAppendedPath(authority, path);
    }

    /**
     * Creates the category table if missing.
     * 
     * @param db SQLite database handle.
     */
    public static void createTableIfNeeded(SQLiteDatabase db) {
        // Inserting a categoryId that already exists replaces the old row instead of failing, so
        // reloading the JSON overwrites categories by array position.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY,"
                + COLUMN_CATEGORY_ID + " INTEGER UNIQUE ON CONFLICT REPLACE,"
                + COLUMN_SERVER_ID + " TEXT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_COUNT + " INTEGER,"
                + COLUMN_ICON_URL + " TEXT"
                + ");");
    }

    /**
     * Converts a data item object to the SQL API value object.
     * 
     * @param data Data item.
     * @return ContentValues object.
     */
    public static ContentValues convert2Values(CategoryBean data) {
        ContentValues values = new ContentValues();
        // _ID is left out, so SQLite assigns it on insert.
        values.put(COLUMN_CATEGORY_ID, data.mCategoryId);
        values.put(COLUMN_SERVER_ID, data.mServerId);
        values.put(COLUMN_NAME, data.mName);
        values.put(COLUMN_COUNT, data.mCount);
        values.put(COLUMN_ICON_URL, data.mIconUrl);
        return values;
    }
}
