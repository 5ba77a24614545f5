package com.baidu.superroot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

/**
 * 存放应用拦截 和 执行情况的 数据库
 */
public class AppStealRunDb extends SQLiteOpenHelper {

    private static final boolean DEBUG = BuildSettings.devBuild;

    private static AppStealRunDb mInstance;

    private static final String DB_NAME = "app_steal_run.db";

    /** 数据库版本号 */
    private static final int DB_VERSION = 1;

    public static final String TABLE_DATA_NAME = "app_steal_run_data";

    public static final String TABLE_SWITCH_NAME = "app_steal_switch";

    /**
     * When an insert leaves type, by or deny out, the column takes 0. The other columns default to
     * null.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_DATA_NAME + "( "
            + "id INTEGER PRIMARY KEY,"
            + "type INTEGER NOT NULL DEFAULT 0,"
            + "src TEXT,"
            + "action TEXT,"
            + "dest TEXT,"
            + "num INTEGER,"
            + "by INTEGER NOT NULL DEFAULT 0,"
            + "time INTEGER NOT NULL DEFAULT (CAST((julianday('now') - 2440587.5) * 86400000 AS INTEGER)),"
            + "deny INTEGER NOT NULL DEFAULT 0 )";

    private AppStealRunDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns null if construction throws. SQLiteOpenHelper opens the file and runs onCreate
     * lazily, on the first getReadableDatabase or getWritableDatabase call.
     */
    public static synchronized AppStealRunDb getInstance(Context context) {
        try {
            if (mInstance == null) {
                mInstance = new AppStealRunDb(context);
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
