package dxsu.permlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The log of the privacy-permission requests answered by a kept choice (database
 * "perm_log.db"), written by the popup service's log thread.
 */
public class PermLogStore {

    private static final String TABLE = "perm_log";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context.getApplicationContext(), "perm_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT,"
                    + " perm_name TEXT, allowed INTEGER, time INTEGER, category INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized void add(Context context, PermLogEntry entry) {
        ContentValues cv = new ContentValues();
        cv.put("app_name", entry.appName);
        cv.put("perm_name", entry.permName);
        cv.put("allowed", entry.allowed ? 1 : 0);
        cv.put("time", entry.time);
        cv.put("category", entry.category);
        Helper helper = new Helper(context);
        try {
            helper.getWritableDatabase().insert(TABLE, null, cv);
        } finally {
            helper.close();
        }
    }
}
