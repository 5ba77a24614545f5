package com.baidu.yellowpage.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.baidu.yellowpage.model.ItemBean;
import com.baidu.yellowpage.utils.YPConstants;
import com.daldato.optimizer.utils2.DebugConfig;

import dxsu.ao.DatabaseCreator;

/**
 * Schema and helpers for poi_item. There is one row per dial entry, keyed by its position within
 * its category.
 */
public class PoiItemTable implements BaseColumns {

    private static final String TAG = "PoiItemTable";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    private static final String TABLE_NAME = "poi_item";

    /**
     * Table Uri
     */
    public static final Uri TABLE_URI = getUri(YPConstants.AUTHORITY_URI, DbCreator.class,
            TABLE_NAME);

    /**
     * Columns
     */
    private static final String COLUMN_ITEM_ID = "itemId";
    /**
     * Public because DbHelper filters on categoryId. The literal "name" in queryPoiIem must match
     * COLUMN_NAME.
     */
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_NAME = "name";
    private static final String COLUMN_URL_DESC = "urlDesc";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_ICON_URL = "iconUrl";

    /**
     * 要和上面一一对应，对应的 INDEX 也得写对。
     */
    public static final String[] PROJECTION = {
            _ID, COLUMN_ITEM_ID, COLUMN_CATEGORY_ID, COLUMN_NAME, COLUMN_URL_DESC, COLUMN_URL,
            COLUMN_ICON_URL
    };

    /**
     * Each index is the column's position in PROJECTION. Note that itemId comes before categoryId
     * here, which is the reverse of PhoneNumberTable.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_ITEM_ID = 1;
    public static final int INDEX_CATEGORY_ID = 2;
    public static final int INDEX_NAME = 3;
    public static final int INDEX_URL_DESC = 4;
    public static final int INDEX_URL = 5;
    public static final int INDEX_ICON_URL = 6;

    /**
     * Sorts by itemId, the position in the server's "dial" array, so rows keep the server order.
     */
    public static final String ORDER = "itemId ASC";

    /**
     * Creates the item table if missing.
     * 
     * @param db SQLite database handle.
     */
    public static void createTableIfNeeded(SQLiteDatabase db) {
        // name is UNIQUE ON CONFLICT REPLACE across all categories. Two items with the same name,
        // even in different categories, leave only the one inserted last.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY,"
                + COLUMN_ITEM_ID + " INTEGER,"
                + COLUMN_CATEGORY_ID + " INTEGER,"
                + COLUMN_NAME + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + COLUMN_URL_DESC + " TEXT,"
                + COLUMN_URL + " TEXT,"
                + COLUMN_ICON_URL + " TEXT"
                + ");");
    }

    /**
     * Converts a data item object to the SQL API value object.
     * 
     * @param data Data item.
     * @return ContentValues object.
     */
    public static ContentValues convert2Values(ItemBean data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ITEM_ID, data.mItemId);
        values.put(COLUMN_CATEGORY_ID, data.mCatalogId);
        values.put(COLUMN_NAME, data.mName);
        values.put(COLUMN_URL_DESC, data.mUrlDesc);
        values.put(COLUMN_URL, data.mUrl);
        values.put(COLUMN_ICON_URL, data.mIconUrl);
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
        // "/com.baidu.yellowpage.db.DbCreator/poi_item".
        final String packageName = tableClass.getName();
        final String path = packageName + "/" + tableName;
        return Uri.withAppendedPath(authority, path);
    }
}
