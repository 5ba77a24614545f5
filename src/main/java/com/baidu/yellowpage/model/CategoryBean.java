/*
 * Holds one category row (id, name, icon URL, server id and item count), built either from
 * explicit values or from the current row of a Cursor by fixed column positions.
 */
package com.baidu.yellowpage.model;

import android.database.Cursor;

/**
 * 分类Bean
 */
public class CategoryBean {

    /**
     * -1 means no id has been set; the no-argument constructor leaves it at that value.
     */
    public int mCategoryId = -1;
    public int mCount;
    public String mIconUrl;
    public String mName;
    public String mServerId;

    /**
     * @param categoryId
     * @param count
     * @param iconUrl
     * @param name
     * @param serverId
     */
    public CategoryBean(int categoryId, int count, String iconUrl, String name, String serverId) {
        super();
        this.mCategoryId = categoryId;
        this.mCount = count;
        this.mIconUrl = iconUrl;
        this.mName = name;
        this.mServerId = serverId;
    }

    public CategoryBean() {
    }

    @Override
    public String toString() {
        // The log text uses "catalog" wording and leaves out mIconUrl.
        return "CatalogBean{" +
                "catalogId=" + mCategoryId +
                ", count=" + mCount +
                ", serverId='" + mServerId + '\'' +
                ", name='" + mName + '\'' +
                '}';
    }

    /**
     * @param cursor
     * @return the CategoryBean, or null if cursor is null
     */
    public static CategoryBean create(Cursor cursor) {
        // Returns null for a null cursor; otherwise the cursor must already sit on a row.
        CategoryBean bean = null;
        if (cursor != null) {
            bean = new CategoryBean();
            // Columns are read by position, so the query's column order must match: 1 is the id, 2
            // the server id, 3 the name, 4 the count and 5 the icon URL. Column 0 is not read.
            bean.mCategoryId = cursor.getInt(1);
            bean.mName = cursor.getString(3);
            bean.mIconUrl= cursor.getString(5);
            bean.mServerId = cursor.getString(2);
            bean.mCount = cursor.getInt(4);
        }
        return bean;
    }
}
