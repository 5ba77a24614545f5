package dxsu.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The history of root requests (database "auth_history.db"): the su result receiver adds one row
 * for each request, the history screens read and clear them. Every call takes a uid: 0 means
 * every app.
 */
public class AuthHistoryStore {

    private static final String TABLE = "auth_history";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context.getApplicationContext(), "auth_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER,"
                    + " app_name TEXT, command TEXT, allowed INTEGER, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String where(int uid) {
        return uid == 0 ? null : "uid = ?";
    }

    private static String[] args(int uid) {
        return uid == 0 ? null : new String[] {String.valueOf(uid)};
    }

    public static synchronized void add(Context context, int uid, String appName, String command,
            boolean allowed, long time) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("app_name", appName);
        cv.put("command", command);
        cv.put("allowed", allowed ? 1 : 0);
        cv.put("time", time);
        Helper helper = new Helper(context);
        try {
            helper.getWritableDatabase().insert(TABLE, null, cv);
        } finally {
            helper.close();
        }
    }

    /** The requests, newest first. */
    public static synchronized ArrayList<AuthRecord> getHistories(Context context, int uid) {
        ArrayList<AuthRecord> list = new ArrayList<AuthRecord>();
        Helper helper = new Helper(context);
        try {
            Cursor c = helper.getReadableDatabase().query(TABLE, new String[] {"uid", "app_name", "allowed", "time"},
                    where(uid), args(uid), null, null, "time DESC");
            while (c.moveToNext()) {
                AuthRecord r = new AuthRecord();
                r.uid = c.getInt(0);
                r.appName = c.getString(1);
                r.allowed = c.getInt(2) == 1;
                r.time = c.getLong(3);
                list.add(r);
            }
            c.close();
        } finally {
            helper.close();
        }
        return list;
    }

    /** The (at most) three apps that asked most often, with their counts. */
    public static synchronized ArrayList<AuthRecord> getAppSummaries(Context context, int uid) {
        ArrayList<AuthRecord> list = new ArrayList<AuthRecord>();
        Helper helper = new Helper(context);
        try {
            Cursor c = helper.getReadableDatabase().query(TABLE, new String[] {"uid", "MAX(app_name)", "COUNT(*) AS n"},
                    where(uid), args(uid), "uid", null, "n DESC", "3");
            while (c.moveToNext()) {
                AuthRecord r = new AuthRecord();
                r.uid = c.getInt(0);
                r.appName = c.getString(1);
                r.authCount = c.getInt(2);
                list.add(r);
            }
            c.close();
        } finally {
            helper.close();
        }
        return list;
    }

    /** When the uid last asked, 0 if never. */
    public static synchronized long getLastTime(Context context, int uid) {
        ArrayList<AuthRecord> list = getHistories(context, uid);
        return list.isEmpty() ? 0 : list.get(0).time;
    }

    public static synchronized void clearHistories(Context context, int uid) {
        Helper helper = new Helper(context);
        try {
            helper.getWritableDatabase().delete(TABLE, where(uid), args(uid));
        } finally {
            helper.close();
        }
    }
}
