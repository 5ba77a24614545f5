package com.baidu.superroot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 单独分离的 superroot 数据库
 */
public class SuperRootDb {

    private Context mContext;

    private DatabaseHelper mDatabaseHelper;

    private SQLiteDatabase mDb;

    private static SuperRootDb mInstance;

    private String dbName = "superroot.db";

    private int version = 1;

    /**
     * Opens the database eagerly. The helper creates no tables, so callers build any schema
     * themselves through getRootDB.
     */
    private SuperRootDb(Context context) {
        mContext = context;
        mDatabaseHelper = new DatabaseHelper(context);
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    public SQLiteDatabase getRootDB() {
        return mDb;
    }

    /**
     * Unlike the other database singletons, construction errors are not caught here and reach the
     * caller.
     */
    public synchronized static SuperRootDb getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SuperRootDb(context);
        }
        return mInstance;
    }

    /*
        数据库相关
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Reads the outer instance fields dbName and version. Field initializers run before
            // the outer constructor body, so both are already set here.
            super(context, dbName, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
