/*
 * Holds a phone number and its label, tied to item and catalog ids, read by fixed positions from
 * the current row of a Cursor.
 */
package com.baidu.yellowpage.model;

import android.database.Cursor;

public class PhoneNumberBean {

    public int mCatalogId = -1;
    public int mItemId = -1;
    public String mNumber;
    public String mLabel;

    public static PhoneNumberBean create(Cursor phoneCursor) {
        PhoneNumberBean bean = null;
        if (phoneCursor != null) {
            bean = new PhoneNumberBean();
            // Column 1 is the catalog id, 2 the item id, 3 the label and 4 the number; a null
            // cursor gives null.
            bean.mItemId = phoneCursor.getInt(2);
            bean.mCatalogId = phoneCursor.getInt(1);
            bean.mNumber = phoneCursor.getString(4);
            bean.mLabel= phoneCursor.getString(3);
        }
        return bean;
    }

}
