/*
 * Holds one item row (catalog id, item id, name, URL description, URL and icon URL), read by fixed
 * positions from the current row of a Cursor.
 */
package com.baidu.yellowpage.model;

import android.database.Cursor;

/**
 * Item Bean
 */
public class ItemBean {
    
    /**
     * -1 marks an id that was not filled from a cursor.
     */
    public int mCatalogId = -1;
    public int mItemId = -1;
    public String mName;
    public String mUrlDesc;
    public String mIconUrl;
    public String mUrl;

    @Override
    public String toString() {
        return "ItemBean {" +
                 "catalogId=" + mCatalogId +
                 ", itemId=" + mItemId +
                 ", name='" + mName + '\'' +
                 ", urlDesc='" + mUrlDesc + '\'' +
                 ", url=" + mUrl +
                 ", iconUrl=" + mIconUrl +
                '}';
    }

    public static ItemBean create(Cursor cursor) {
        ItemBean bean = null;
        // A null cursor yields null; otherwise the cursor must already sit on a row.
        if (cursor != null) {
            bean = new ItemBean();
            // Reads by position: 1 is the item id, 2 the catalog id, 3 the name, 4 the URL
            // description, 5 the URL and 6 the icon URL. Column 0 is skipped.
            bean.mCatalogId = cursor.getInt(2);
            bean.mItemId = cursor.getInt(1);
            bean.mName = cursor.getString(3);
            bean.mUrlDesc= cursor.getString(4);
            bean.mUrl = cursor.getString(5);
            bean.mIconUrl = cursor.getString(6);
        }
        return bean;
    }
}
