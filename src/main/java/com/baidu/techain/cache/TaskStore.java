/*
 * Keeps one SQLite database of task configs, per-identifier records and keyed legacy values,
 * shared through the single instance built by getInstance. Task rows are keyed by config id and
 * hold a ConfigModel serialized to text. Readers parse that text back and filter on its host
 * field, and saveTask replaces a row by deleting and then inserting it. Identifier rows go through
 * upsertUnique, which checks for the id and then updates or inserts, and are read back one at a
 * time or as a map. Failures are caught as Throwable and turned into an empty, null, zero or -1
 * result rather than thrown.
 */
package com.baidu.techain.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.techain.x24.model.AppInfo;
import com.baidu.techain.x24.model.ConfigModel;
import com.baidu.techain.x24.util.LegacyRecord;
import com.baidu.techain.x24.util.StatLogger;
import com.baidu.techain.x24.util.UniqueRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TaskStore {
    /**
     * Created by the first getInstance call and then shared; the Context passed on later calls is
     * ignored.
     */
    private static TaskStore instance;
    /**
     * The create statements below read these names during class initialization, so reassigning
     * them later changes the tables that queries use but not the tables that were created.
     */
    public static String uniqueTable = "abl";
    /**
     * No method here queries this table by name; deleteUnique can reach it only through its table
     * parameter.
     */
    public static String aniTable = "abn";
    private static final String createUniqueSql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(uniqueTable).append("(_id integer primary key autoincrement,unique_id TEXT,dup integer,ani integer,da1 TEXTda TEXT)").toString();
    private static final String createAniSql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(aniTable).append("(_id integer primary key autoincrement,unique_id TEXT,ani integer)").toString();
    private String dbName = "volcano_ac_techain.db";
    /**
     * Passed to SQLiteOpenHelper; existing databases with a lower stored version go through
     * onUpgrade, which has branches only for versions up to 3.
     */
    private int dbVersion = 4;
    private String legacyTable = "al";
    /**
     * An instance field because it reads legacyTable; ON CONFLICT ABORT makes an insert with an
     * existing key a fail on the primary-key constraint.
     */
    String createLegacySql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(this.legacyTable).append("(a TEXT PRIMARY KEY ON CONFLICT ABORT,b INTEGER,c TEXT)").toString();
    /**
     * Stays null when getWritableDatabase throws in the constructor; only some methods check for
     * that before using it.
     */
    private SQLiteDatabase database;
    private DbHelper2 helper;

    private final class DbHelper2 extends SQLiteOpenHelper {
        public DbHelper2(Context context) {
            super(context, TaskStore.this.dbName, null, TaskStore.this.dbVersion);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // All four statements share one try, so a failure skips the creates after it. Each is
            // IF NOT EXISTS, so running one again on an existing table does not fail.
            try {
                db.execSQL(TaskStore.createUniqueSql);
                db.execSQL(TaskStore.createAniSql);
                db.execSQL(TaskStore.this.createLegacySql);
                // b is the primary key and holds configId. c holds the serialized ConfigModel,
                // read back with fromString. d is endTime and e is startTime. No method here
                // writes a.
                db.execSQL("CREATE TABLE IF NOT EXISTS task(a integer default 0, b text primary key , d integer , e integer , c text );");
            } catch (Throwable e) {
                StatLogger.logError();
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 2 and below gets the task, legacy and ani tables plus the da1 column on the
            // unique table, while version 3 needs only the task table. ALTER TABLE ADD COLUMN
            // fails when the column already exists; because it runs last, such a failure cannot
            // skip the creates above it.
            if (oldVersion <= 2) {
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS task(a integer default 0, b text primary key , d integer , e integer , c text );");
                    db.execSQL(TaskStore.this.createLegacySql);
                    db.execSQL(TaskStore.createAniSql);
                    db.execSQL(new StringBuilder("ALTER TABLE ").append(TaskStore.uniqueTable).append(" ADD COLUMN ").append("da1").append(" TEXT").toString());
                } catch (Throwable e) {
                }
            } else if (oldVersion <= 3) {
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS task(a integer default 0, b text primary key , d integer , e integer , c text );");
                } catch (Throwable e) {
                    StatLogger.logError();
                }
            }
        }
    }

    private TaskStore(Context context) {
        // The application context keeps the long-lived singleton from holding onto a shorter-lived
        // context.
        this.helper = new DbHelper2(context.getApplicationContext());
        try {
            this.database = this.helper.getWritableDatabase();
        } catch (Throwable e) {
            StatLogger.logError();
        }
    }

    /**
     * Reads every task row, parses column c and keeps those whose host equals type. host has no
     * column of its own, so the filter runs after parsing. A null database gives an empty list,
     * and a parse or comparison that throws ends the scan and returns the tasks gathered so far.
     */
    private List<ConfigModel> queryTasks(String type) {
        List<ConfigModel> tasks = new ArrayList();
        if (this.database == null) {
            return tasks;
        }
        Cursor cursor = null;
        try {
            System.currentTimeMillis();
            // d is endTime, so rows with d values 300 and 100 come back in that order.
            cursor = this.database.query("task", null, null, null, null, null, "d desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ConfigModel task = ConfigModel.fromString(cursor.getString(cursor.getColumnIndex("c")));
                    if (type.equals(task.host)) {
                        tasks.add(task);
                    }
                }
            }
        } catch (Throwable e) {
            StatLogger.logError();
        } finally {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return tasks;
    }

    /**
     * The method and the inner block both lock TaskStore.class, so only the first caller's context
     * builds the instance.
     */
    public static synchronized TaskStore getInstance(Context context) {
        TaskStore taskStore;
        synchronized (TaskStore.class) {
            if (instance == null) {
                instance = new TaskStore(context);
            }
            taskStore = instance;
        }
        return taskStore;
    }

    /**
     * b is the primary key, so at most one row is removed; an unknown id deletes nothing.
     */
    public final void deleteTask(String configId) {
        try {
            this.database.delete("task", "b=?", new String[]{configId});
        } catch (Throwable e) {
            StatLogger.logError();
        }
    }

    /**
     * Works on any table with a unique_id column, such as uniqueTable or aniTable; an empty or
     * null id returns without touching the database.
     */
    public final void deleteUnique(String table, String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            try {
                this.database.delete(table, "unique_id=?", new String[]{uniqueId});
            } catch (Throwable e) {
                StatLogger.logError();
            }
        }
    }

    /**
     * Maps unique_id to its record across the whole unique table. Rows with an empty id are
     * skipped, and a later row with the same id replaces the earlier one. Errors are swallowed
     * without logging, and whatever was collected is returned.
     */
    public final HashMap<String, UniqueRecord> getAllUniqueEntries() {
        HashMap<String, UniqueRecord> entries = new HashMap();
        Cursor cursor = null;
        try {
            cursor = this.database.query(uniqueTable, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UniqueRecord uniqueRecord = new UniqueRecord();
                    uniqueRecord.uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
                    if (!TextUtils.isEmpty(uniqueRecord.uniqueId)) {
                        entries.put(uniqueRecord.uniqueId, uniqueRecord);
                        uniqueRecord.data = cursor.getString(cursor.getColumnIndex("da1"));
                        uniqueRecord.dup = cursor.getInt(cursor.getColumnIndex("dup"));
                        uniqueRecord.ani = cursor.getInt(cursor.getColumnIndex("ani"));
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return entries;
    }

    public final ConfigModel getTaskByKey(String configId) {
        ConfigModel configModel = null;
        if (this.database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // At most one row can match the primary key b; a missing id or a null database gives
            // null.
            cursor = this.database.query("task", null, "b=?", new String[]{configId}, null, null, null);
            if (!(cursor == null || cursor.getCount() <= 0 || !cursor.moveToNext())) {
                configModel = ConfigModel.fromString(cursor.getString(cursor.getColumnIndex("c")));
            }
        } catch (Throwable e) {
            StatLogger.logError();
            configModel = null;
        } finally {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return configModel;
    }

    /**
     * Returns tasks whose host is "1", newest endTime first; the getType2Tasks and getType4Tasks
     * methods below do the same for "2" and "4".
     */
    public final List<ConfigModel> getType1Tasks() {
        try {
            return queryTasks("1");
        } catch (Throwable e) {
            StatLogger.logError();
            return null;
        }
    }

    public final List<ConfigModel> getType2Tasks() {
        try {
            return queryTasks("2");
        } catch (Throwable e) {
            StatLogger.logError();
            return null;
        }
    }

    public final List<ConfigModel> getType4Tasks() {
        try {
            return queryTasks("4");
        } catch (Throwable e) {
            StatLogger.logError();
            return null;
        }
    }

    /**
     * Always returns a non-null record. When no row matches, moveToFirst fails and the first
     * getString throws. The error is swallowed, so the record keeps its default fields.
     */
    public final UniqueRecord getUniqueEntry(String uniqueId) {
        Cursor cursor = null;
        UniqueRecord uniqueRecord = new UniqueRecord();
        try {
            cursor = this.database.query(uniqueTable, null, "unique_id=?", new String[]{uniqueId}, null, null, null);
            cursor.moveToFirst();
            uniqueRecord.uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
            uniqueRecord.data = cursor.getString(cursor.getColumnIndex("da1"));
            uniqueRecord.dup = cursor.getInt(cursor.getColumnIndex("dup"));
        } catch (Throwable e) {
        } finally {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return uniqueRecord;
    }

    /**
     * Scans the host-"1" tasks for an equal url. Any error, including a null list from
     * getType1Tasks, is logged and reported as false.
     */
    public final boolean isTaskPresent(String url) {
        boolean present = false;
        try {
            for (ConfigModel configModel : getType1Tasks()) {
                if (configModel != null) {
                    if (url.equals(configModel.url)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            StatLogger.logError();
        }
        return present;
    }

    /**
     * Column a stores keys encoded by StatLogger.encodeKey, so the lookup uses the encoded form
     * and decodes it on read; an empty encoding returns null without a query. Column c holds the
     * time as text. If parseLong throws, the error is logged and the partly filled record is still
     * returned.
     */
    public final LegacyRecord queryLegacy(String key) {
        if (this.database == null) {
            return null;
        }
        Cursor cursor = null;
        LegacyRecord legacyRecord = null;
        try {
            String encodedKey = StatLogger.encodeKey(key);
            if (!TextUtils.isEmpty(encodedKey)) {
                cursor = this.database.query(this.legacyTable, null, "a=?", new String[]{encodedKey}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // the last matching row is the one returned
                    while (cursor.moveToNext()) {
                        legacyRecord = new LegacyRecord();
                        legacyRecord.key = StatLogger.decodeKey(cursor.getString(cursor.getColumnIndex("a")));
                        legacyRecord.value = cursor.getInt(cursor.getColumnIndex("b"));
                        legacyRecord.time = Long.parseLong(cursor.getString(cursor.getColumnIndex("c")));
                    }
                }
            }
        } catch (Throwable e) {
            StatLogger.logError();
        } finally {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return legacyRecord;
    }

    /**
     * Replaces the row rather than updating it: the row for configId is deleted and a new one
     * inserted with fresh d and e values. Returns the new rowid, or -1 on error.
     */
    public final long saveTask(ConfigModel configModel) {
        try {
            if (configModel.host.equals("1")) {
                // keep the versionCode of matching entries from the stored task
                ConfigModel storedTask = getTaskByKey(configModel.configId);
                if (storedTask != null) {
                    List<AppInfo> newInfos = configModel.appInfos;
                    for (AppInfo storedInfo : storedTask.appInfos) {
                        for (AppInfo newInfo : newInfos) {
                            // A stored entry with imei X and versionCode 5 copies 5 onto the
                            // incoming entry with imei X. Incoming entries with no stored match
                            // keep their own value.
                            if (storedInfo.imei.equals(newInfo.imei)) {
                                newInfo.versionCode = storedInfo.versionCode;
                                break;
                            }
                        }
                    }
                }
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("b", configModel.configId);
            contentValues.put("c", configModel.toString());
            contentValues.put("d", Long.valueOf(configModel.endTime));
            contentValues.put("e", Long.valueOf(configModel.startTime));
            // The delete must come first, because inserting an existing b would hit the
            // primary-key constraint.
            deleteTask(configModel.configId);
            try {
                return this.database.insert("task", null, contentValues);
            } catch (Throwable e) {
                StatLogger.logError();
                return -1;
            }
        } catch (Throwable e) {
            StatLogger.logError();
            return -1;
        }
    }

    /**
     * Rewrites only the serialized text in c. Columns d and e keep the times stored by saveTask,
     * so queryTasks ordering does not follow changed times. A missing configId updates nothing.
     */
    public final void updateTask(ConfigModel configModel) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("c", configModel.toString());
            this.database.update("task", contentValues, "b=?", new String[]{configModel.configId});
        } catch (Throwable e) {
            StatLogger.logError();
        }
    }

    /**
     * Returns the number of rows updated, or the new rowid when inserting. An empty id or a caught
     * exception gives 0, and -1 comes from insert reporting failure.
     */
    public final long upsertUnique(String uniqueId, String data, int dup) {
        if (TextUtils.isEmpty(uniqueId)) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("unique_id", uniqueId);
        // When dup is -1, only unique_id is written, so an update leaves dup and da1 as stored. An
        // empty data likewise leaves da1 unchanged.
        if (dup != -1) {
            contentValues.put("dup", Integer.valueOf(dup));
            if (!TextUtils.isEmpty(data)) {
                contentValues.put("da1", data);
            }
        }
        long result;
        // When dup is -1 and the id is new, the inserted row holds only unique_id, with dup, ani
        // and da1 left null.
        if (hasUniqueId(uniqueTable, uniqueId)) {
            try {
                result = (long) this.database.update(uniqueTable, contentValues, "unique_id=?", new String[]{uniqueId});
            } catch (Throwable e) {
                result = 0;
                StatLogger.logError();
            }
        } else {
            result = 0;
            try {
                result = this.database.insert(uniqueTable, null, contentValues);
            } catch (Throwable e) {
                StatLogger.logError();
            }
        }
        return result;
    }

    /**
     * Fetches only the unique_id column and tests the row count. A query error counts as absent,
     * which sends upsertUnique to insert.
     */
    private boolean hasUniqueId(String table, String uniqueId) {
        boolean present;
        Cursor cursor = null;
        try {
            cursor = this.database.query(table, new String[]{"unique_id"}, "unique_id=?", new String[]{uniqueId}, null, null, null);
            present = cursor != null && cursor.getCount() > 0;
        } catch (Throwable e) {
            StatLogger.logError();
            present = false;
        } finally {
            try {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return present;
    }
}
