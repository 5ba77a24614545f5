/*
 * Builds the yellow page tables on first creation and flattens a server JSON array into category,
 * item and number rows with ids taken from array positions. Writes and reads both go through the
 * provider object from UriTables.get, each wrapped in an acquire/release pair keyed by the table
 * URI and the DbCreator class name. Those provider lookups use the static context last passed to
 * getInstance.
 */
package com.baidu.yellowpage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.yellowpage.model.CategoryBean;
import com.baidu.yellowpage.model.ItemBean;
import com.baidu.yellowpage.model.PhoneNumberBean;
import com.daldato.optimizer.utils2.DebugConfig;

import dxsu.ao.UriTables;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single helper for yellowpage.db. It also loads server JSON into the category, item and number
 * tables and reads them back through the provider object from UriTables.get.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = "YP_DbHelper";
    public static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Overwritten on every getInstance call, not only the first, and it stays null until
     * getInstance runs.
     */
    private static Context mContext = null;

    /**
     * Double-checked locking: volatile makes the fully built helper visible to threads that skip
     * the lock.
     */
    private static volatile DbHelper sInstance;

    private static final String DB_NAME = "yellowpage.db";
    private static final int DB_VERSION = 1;

    public static DbHelper getInstance(Context context) {
        mContext = context;
        if (sInstance == null) {
            synchronized (DbHelper.class) {
                if (sInstance == null) {
                    // Built on the application context, so the singleton does not hold the
                    // caller's own context.
                    sInstance = new DbHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables are created together on a fresh database; IF NOT EXISTS makes a
        // repeated call harmless.
        PoiCategoryTable.createTableIfNeeded(db);
        PoiItemTable.createTableIfNeeded(db);
        PhoneNumberTable.createTableIfNeeded(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no schema change is made between versions.
        if (DEBUG) {
            Log.d(TAG, "onUpgrade Version from " + oldVersion + " to " + newVersion);
        }
    }

    /**
     * Ids come from positions. Category id i is the index in the outer array, item id j is the
     * index within that category's dial array, and each number row carries both. Example:
     * [{name:"Food", dial:[{name:"Pizza", details:[{label:"Main", number:"123"}]}]}] yields
     * category 0, item 0 of category 0, and one number row with category 0, item 0. A null array
     * returns without touching the tables.
     */
    public void updateDbData(JSONArray array) {
        if (array == null) {
            // ignore
            if (DEBUG) {
                Log.d(TAG, "updateDbData-param is null, ignore");
            }
            return;
        }

        long start = 0;
        if (DEBUG) {
            start = System.currentTimeMillis();
        }

        List<ContentValues> categoryList = new LinkedList<ContentValues>();
        List<ContentValues> itemList = new LinkedList<ContentValues>();
        List<ContentValues> numberList = new LinkedList<ContentValues>();

        int cLen = array.length();

        // One bean of each kind is reused for every row; convert2Values copies its fields into a
        // fresh ContentValues each time, so rows already added are unaffected.
        CategoryBean category = new CategoryBean();
        ItemBean item = new ItemBean();
        PhoneNumberBean number = new PhoneNumberBean();

        for (int i = 0; i < cLen; i++) {
            // 分类
            JSONObject cObj = array.optJSONObject(i);
            // A non-object entry is skipped but still uses up its index, so ids can have gaps. For
            // missing keys, optString gives an empty string and optInt gives 0.
            if (cObj != null) {
                // 一级分类
                category.mCategoryId = i;
                category.mName = cObj.optString("name");
                category.mCount = cObj.optInt("num");
                category.mServerId = cObj.optString("id");
                category.mIconUrl = cObj.optString("iconurl");
                categoryList.add(PoiCategoryTable.convert2Values(category));

                JSONArray itemArray = cObj.optJSONArray("dial");
                // A missing dial or details array counts as zero entries.
                int iLen = itemArray == null ? 0 : itemArray.length();
                if (DEBUG) {
                    Log.d(TAG, "updateDbData-" + category + ", itemLen: " + iLen);
                }
                for (int j = 0; j < iLen; j++) {
                    JSONObject iObj = itemArray.optJSONObject(j);
                    if (iObj != null) {
                        item.mItemId = j;
                        item.mCatalogId = i;
                        item.mName = iObj.optString("name");
                        item.mUrlDesc = iObj.optString("urldesc");
                        item.mUrl = iObj.optString("url");
                        item.mIconUrl = iObj.optString("iconurl");
                        itemList.add(PoiItemTable.convert2Values(item));

                        JSONArray numberArray = iObj.optJSONArray("details");
                        int nLen = numberArray == null ? 0 : numberArray.length();
                        for (int k = 0; k < nLen; k++) {
                            JSONObject nObj = numberArray.optJSONObject(k);
                            if (nObj != null) {
                                number.mCatalogId = i;
                                number.mItemId = j;
                                number.mLabel = nObj.optString("label");
                                number.mNumber = nObj.optString("number");
                                numberList.add(PhoneNumberTable.convert2Values(number));
                            }
                        }
                    }
                }
            }
        }

        // Each table is acquired, filled and released in its own try/finally, so release runs even
        // if an insert throws. Categories go first, then items, then numbers. Unique columns with
        // ON CONFLICT REPLACE (category id, item name, number) make a repeated load replace
        // matching rows instead of adding copies.
        UriTables contentProvider = UriTables.get(mContext);

        // insert in contentProvider
        try {
            ContentValues[] values = categoryList.toArray(new ContentValues[categoryList.size()]);
            contentProvider.acquire(PoiCategoryTable.TABLE_URI, DbCreator.class.getName());
            bulkInsert(contentProvider, values, PoiCategoryTable.TABLE_URI);
        } finally {
            contentProvider.release(PoiCategoryTable.TABLE_URI, DbCreator.class.getName());
        }

        try {
            ContentValues[] values = itemList.toArray(new ContentValues[itemList.size()]);
            contentProvider.acquire(PoiItemTable.TABLE_URI, DbCreator.class.getName());
            bulkInsert(contentProvider, values, PoiItemTable.TABLE_URI);
        } finally {
            contentProvider.release(PoiItemTable.TABLE_URI, DbCreator.class.getName());
        }

        try {
            ContentValues[] values = numberList.toArray(new ContentValues[numberList.size()]);
            contentProvider.acquire(PhoneNumberTable.TABLE_URI, DbCreator.class.getName());
            bulkInsert(contentProvider, values, PhoneNumberTable.TABLE_URI);
        } finally {
            contentProvider.release(PhoneNumberTable.TABLE_URI, DbCreator.class.getName());
        }

        if (DEBUG) {
            long end = System.currentTimeMillis();
            Log.i(TAG, "updateDbData-end-category: " + categoryList.size() + ", item: "
                    + itemList.size() + ", number: " + numberList.size() + ", costTime: "
                    + (end - start));
        }
    }

    /**
     * One provider insert per value, with no transaction wrapping the loop; an empty array inserts
     * nothing.
     */
    public void bulkInsert(UriTables contentProvider, ContentValues[] values, Uri uri) {
        if (DEBUG) {
            Log.d(TAG, "values.length : " + values.length);
        }
        if (values.length > 0) {
            for (ContentValues value : values) {
                contentProvider.insert(uri, value);
            }
        }
    }

    /**
     * Returns a list of all the categories.
     */
    public ArrayList<CategoryBean> getAllCategories() {
        ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();

        // Same acquire, query, release pattern as the writes. The cursor is closed after the
        // release in the finally block, and a null cursor yields an empty list.
        UriTables contentProvider = UriTables.get(mContext);

        Cursor cursor = null;

        try {

            contentProvider.acquire(PoiCategoryTable.TABLE_URI, DbCreator.class.getName());

            // Ordering by categoryId returns categories in their original JSON array order.
            cursor = contentProvider.query(
                    PoiCategoryTable.TABLE_URI, PoiCategoryTable.PROJECTION, null, null,
                    "categoryId ASC");

            while (cursor != null && cursor.moveToNext()) {
                CategoryBean c = CategoryBean.create(cursor);
                categories.add(c);
            }
        } finally {
            contentProvider.release(PoiCategoryTable.TABLE_URI, DbCreator.class.getName());

            if (cursor != null) {
                cursor.close();

            }
        }

        return categories;
    }

    /**
     * Returns a list of all the items for a categories.
     */
    public ArrayList<ItemBean> getItemsByCategoryId(int catalogId) {
        // Matches rows whose categoryId equals the position-based id given to the category in
        // updateDbData.
        String selection = PoiItemTable.COLUMN_CATEGORY_ID + "=?";
        String[] selectionArgs = new String[] {
            String.valueOf(catalogId)
        };
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();

        UriTables contentProvider = UriTables.get(mContext);

        Cursor cursor = null;

        try {

            contentProvider.acquire(PoiItemTable.TABLE_URI, DbCreator.class.getName());

            cursor = contentProvider.query(
                    PoiItemTable.TABLE_URI, PoiItemTable.PROJECTION, selection, selectionArgs,
                    PoiItemTable.ORDER);

            while (cursor != null && cursor.moveToNext()) {
                ItemBean i = ItemBean.create(cursor);
                items.add(i);
            }
        } finally {
            contentProvider.release(PoiItemTable.TABLE_URI, DbCreator.class.getName());

            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * Returns a list of all the numbers for a item.
     */
    public ArrayList<PhoneNumberBean> getNumbersByItem(int catalogId, int itemId) {
        // The argument order must match the placeholders, itemId first and then catalogId, because
        // both ids restart per parent and only the pair identifies an item.
        String selection = PhoneNumberTable.COLUMN_ITEM_ID + "=? and "
                + PhoneNumberTable.COLUMN_CATEGORY_ID + "=?";
        String[] selectionArgs = new String[] {
                String.valueOf(itemId), String.valueOf(catalogId)
        };
        ArrayList<PhoneNumberBean> numbers = new ArrayList<PhoneNumberBean>();

        UriTables contentProvider = UriTables.get(mContext);

        Cursor cursor = null;

        try {

            contentProvider.acquire(PhoneNumberTable.TABLE_URI, DbCreator.class.getName());

            // Ordering by _ID returns numbers in insertion order, which follows the details array.
            cursor = contentProvider.query(
                    PhoneNumberTable.TABLE_URI, PhoneNumberTable.PROJECTION, selection,
                    selectionArgs, PhoneNumberTable.ORDER);

            while (cursor != null && cursor.moveToNext()) {
                PhoneNumberBean n = PhoneNumberBean.create(cursor);
                numbers.add(n);
            }
        } finally {
            contentProvider.release(PhoneNumberTable.TABLE_URI, DbCreator.class.getName());

            if (cursor != null) {
                cursor.close();
            }
        }

        return numbers;
    }
   
    /**
     * 根据items返回数据
     */
    public ArrayList<ItemBean> queryPoiIem(String items) {
	    ArrayList<ItemBean> iBean=null;
	    String selection ="name LIKE ? ";
	    // Null or empty input returns null rather than an empty list; any other input returns a
	    // list, which may be empty.
	    if(TextUtils.isEmpty(items)){
		return null;
	    }
	    // Wrapped in % for a substring match on name; a % or _ in the input also acts as a LIKE
	    // wildcard.
	    String[] selectionArgs = new String[]{
		"%"+items+"%"        };
	    
	    iBean = new ArrayList<ItemBean>();
	
	    UriTables contentProvider = UriTables.get(mContext);
	
	    Cursor cursor = null;
	
	    try {

		contentProvider.acquire(PoiItemTable.TABLE_URI, DbCreator.class.getName());

		cursor = contentProvider.query(
		        PoiItemTable.TABLE_URI, PoiItemTable.PROJECTION, selection, selectionArgs,
		        PoiItemTable.ORDER);

		while (cursor != null && cursor.moveToNext()) {
		    ItemBean i = ItemBean.create(cursor);
		    iBean.add(i);
		}
	    } finally {
		contentProvider.release(PoiItemTable.TABLE_URI, DbCreator.class.getName());

		if (cursor != null) {
		    cursor.close();
		}
	    }
	
	    return iBean;
    }
   
}
