/*
 * Hands the DatabaseCreator interface the writable database of the DbHelper singleton.
 */
package com.baidu.yellowpage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dxsu.ao.DatabaseCreator;

public class DbCreator implements DatabaseCreator {

    @Override
    public SQLiteDatabase createDb(Context context) {
        return DbHelper.getInstance(context).getWritableDatabase();
    }

}
