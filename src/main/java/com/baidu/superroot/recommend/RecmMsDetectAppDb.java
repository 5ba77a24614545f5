package com.baidu.superroot.recommend;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The apps the cloud names for the multi-space offer (RecmMsDetectAppInfo), in "recm_ms_detect.db";
 * each cloud reply replaces the whole list. Listeners hear of a change where the caller asks.
 */
public class RecmMsDetectAppDb extends DBChangeNotify {

    static final String TABLE = "detect_app";

    private static RecmMsDetectAppDb sInstance;
    private final SQLiteOpenHelper mHelper;

    private RecmMsDetectAppDb(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "recm_ms_detect.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, "
                        + "package_name TEXT, dialog_title TEXT, dialog_content TEXT, icon_url TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized RecmMsDetectAppDb getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecmMsDetectAppDb(context);
        }
        return sInstance;
    }

    public void deleteAll(boolean isNotify) {
        if (mHelper.getWritableDatabase().delete(TABLE, null, null) > 0 && isNotify) {
            notifyDBChange();
        }
    }

    public void insert(RecmMsDetectAppInfo info, boolean isNotify) {
        ContentValues values = new ContentValues();
        values.put("app_name", info.appName);
        values.put("package_name", info.pkgName);
        values.put("dialog_title", info.dialogTitle);
        values.put("dialog_content", info.dialogContent);
        values.put("icon_url", info.iconUrl);
        if (mHelper.getWritableDatabase().insert(TABLE, null, values) != -1 && isNotify) {
            notifyDBChange();
        }
    }
}
