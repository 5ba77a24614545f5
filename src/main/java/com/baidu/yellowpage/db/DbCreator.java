package com.baidu.yellowpage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dxsu.ao.a;

/**
 * Hands out the writable database of the shared DbHelper singleton.
 */
public class DbCreator implements a {

    @Override
    public SQLiteDatabase createDb(Context context) {
        return DbHelper.getInstance(context).getWritableDatabase();
    }

}
