package com.daldato.superuser.perm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.superuser.appmanager.AppInfo;
import com.daldato.superuser.appmanager.AppManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The permission store (database "perm.db"): one PermEntry for each uid whose apps hold privacy
 * permissions, with the level chosen for each of them (1 prompt, 2 deny, 3 allow), read back by
 * every screen. It is kept in memory once loaded. Some callers name it PermManager or its lookup
 * getPermEntry / getPermByUid / findEntry: one store.
 */
public class PermStore {

    private static final String TABLE = "perms";
    /** In the order PermEntry.fromCursor reads them. */
    private static final String[] COLUMNS = {
            "_id", "package", "uid", "perm", "notification", "date", "read", "autostart"
    };

    private static HashMap<Integer, PermEntry> sEntries;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context.getApplicationContext(), "perm.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT,"
                    + " uid INTEGER UNIQUE, perm INTEGER, notification INTEGER, date INTEGER, read INTEGER,"
                    + " autostart INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Builds the store from the installed apps: the levels kept for a uid stay, the permissions
     * its apps request fill the rest; uids whose apps hold none, or that are gone, are dropped.
     */
    public static synchronized void init(Context context) {
        HashMap<Integer, PermEntry> stored = new HashMap<Integer, PermEntry>();
        Helper helper = new Helper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, null);
            while (c.moveToNext()) {
                PermEntry e = PermEntry.fromCursor(c);
                stored.put(e.uid, e);
            }
            c.close();

            HashMap<Integer, PermEntry> entries = new HashMap<Integer, PermEntry>();
            for (AppInfo info : AppManager.getAllApps()) {
                PermEntry e = entries.get(info.uid);
                if (e == null) {
                    e = stored.containsKey(info.uid) ? stored.get(info.uid) : new PermEntry();
                    entries.put(info.uid, e);
                }
                e.attachAppInfo(info);
            }
            db.beginTransaction();
            try {
                db.delete(TABLE, null, null);
                for (PermEntry e : entries.values().toArray(new PermEntry[0])) {
                    if (e.isCustomized()) {
                        db.insert(TABLE, null, e.toContentValues());
                    } else {
                        entries.remove(e.uid);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            sEntries = entries;
        } finally {
            helper.close();
        }
    }

    /** Builds the store again, so that it reads the latest choices and apps. */
    public static void reload(Context context) {
        init(context);
    }

    /** Builds the store unless it is in memory already. */
    public static synchronized void load(Context context) {
        if (sEntries == null) {
            init(context);
        }
    }

    /** The uid's entry, null when its apps hold no privacy permission. */
    public static synchronized PermEntry getEntry(Context context, int uid) {
        load(context);
        return sEntries.get(uid);
    }

    /** Every entry: the apps that hold privacy permissions, one per uid. */
    public static synchronized ArrayList<PermEntry> getEntries(Context context) {
        load(context);
        return new ArrayList<PermEntry>(sEntries.values());
    }

    public static PermEntry getPermEntry(Context context, int uid) {
        return getEntry(context, uid);
    }

    public static PermEntry getPermByUid(Context context, int uid) {
        return getEntry(context, uid);
    }

    public static PermEntry findEntry(Context context, int uid) {
        return getEntry(context, uid);
    }

    /** Keeps the entry, marked as changed by the user and locked or not. */
    public static synchronized void savePermEntry(Context context, PermEntry entry, boolean userChanged,
            boolean locked) {
        load(context);
        entry.userChanged = userChanged;
        entry.locked = locked;
        ContentValues cv = entry.toContentValues();
        Helper helper = new Helper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.update(TABLE, cv, "uid = ?", new String[] {String.valueOf(entry.uid)}) == 0) {
                db.insert(TABLE, null, cv);
            }
        } finally {
            helper.close();
        }
        sEntries.put(entry.uid, entry);
    }

    public static void saveEntry(Context context, PermEntry entry, boolean userChanged, boolean locked) {
        savePermEntry(context, entry, userChanged, locked);
    }
}
