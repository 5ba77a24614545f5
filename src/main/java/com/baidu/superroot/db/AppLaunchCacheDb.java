package com.baidu.superroot.db;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.superroot.common.ApkModel;
import com.baidu.superroot.common.ReceiverModel;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import java.util.List;

/**
 * 应用启动缓存数据库
 */
public class AppLaunchCacheDb {

    private static final boolean DEBUG = BuildSettings.devBuild;

    private DatabaseHelper mDatabaseHelper;

    private SQLiteDatabase mDb;

    private static AppLaunchCacheDb sIns;

    // 数据表
    /** 数据库名称 */
    private static final String DB_NAME = "app_launch_cache.db";

    /** 表名称 */
    public static final String TABLE_DATA_NAME = "app_launch_cache";

    /** 数据库版本号 */
    private static final int DB_VERSION = 1;

    /** 数据表自增id */
    public static final String DATA_ID = "_id";

    /** 数据表 包名 */
    public static final String DATA_PKGNAME = "pkgname";

    /** 数据表 版本 */
    public static final String DATA_VERSION = "version";

    /**
     * One row per insert. There is no unique key on package and version, so inserting the same
     * pair twice adds a second parent row.
     */
    private static final String CREATE_DATA_TABLE = "CREATE TABLE IF NOT EXISTS app_launch_cache"
            + "( " + DATA_ID + " INTEGER PRIMARY KEY,"
            + DATA_PKGNAME + " TEXT," + DATA_VERSION + " TEXT)";

    public static final String TABLE_RECEIVER_NAME = "app_receiver_cache";

    // 组件表 (_fid 为数据表自增id)
    public static final String RECEIVER_ID = "_id";

    /**
     * Holds the _id of the parent row in app_launch_cache that this receiver belongs to.
     */
    public static final String RECEIVER_DATA_ID = "_fid";

    public static final String RECEIVER_TYPE = "type";

    /**
     * Stored as ComponentName.flattenToString() text and read back with unflattenFromString().
     */
    public static final String RECEIVER_COMPONENT = "component";

    // create_component_table
    private static final String CREATE_RECEIVER_TABLE = "CREATE TABLE IF NOT EXISTS " +
            "app_receiver_cache ( _id INTEGER PRIMARY KEY, _fid INTEGER " +
            ",type INTEGER , component TEXT ,  FOREIGN KEY ( _fid) REFERENCES app_launch_cache(_id) )";

    /**
     * Opens the writable database here, so disk or schema errors surface during construction and
     * are caught in getInstance.
     */
    private AppLaunchCacheDb(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * Returns null if the first construction throws. sIns stays null in that case, so the next
     * call tries again. Callers must handle a null result.
     */
    public synchronized static AppLaunchCacheDb getInstance(Context context) {
        try {
            if (sIns == null) {
                sIns = new AppLaunchCacheDb(context);
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        return sIns;
    }

    public void insertTable(ApkModel apkModel, String version) {
        try {
            ContentValues values = new ContentValues();
            values.put(AppLaunchCacheDb.DATA_PKGNAME, apkModel.getPkgName());
            values.put(AppLaunchCacheDb.DATA_VERSION, version);
            // insert returns -1 on failure. Receivers are written only when the parent row exists,
            // because each one stores its id.
            long id = mDb.insert(
                    AppLaunchCacheDb.TABLE_DATA_NAME,
                    AppLaunchCacheDb.DATA_ID,
                    values);
            if (id != -1) {
                List<ReceiverModel> receiverModelList = apkModel.getReceivers();
                // Each receiver insert commits on its own. An exception partway through leaves the
                // parent row with only the receivers inserted so far.
                for (ReceiverModel one : receiverModelList) {
                    values = new ContentValues();
                    values.put(AppLaunchCacheDb.RECEIVER_DATA_ID, id);
                    values.put(AppLaunchCacheDb.RECEIVER_TYPE, one.getType());
                    values.put(AppLaunchCacheDb.RECEIVER_COMPONENT,
                            one.getComponent().flattenToString());
                    mDb.insert(AppLaunchCacheDb.TABLE_RECEIVER_NAME,
                            AppLaunchCacheDb.RECEIVER_ID,
                            values);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Returns null when no receiver row matches or an error occurs. A package cached with zero
     * receivers also reads back as null, because the inner join drops parent rows that have no
     * receivers.
     */
    public ApkModel getApkModelFromCache(String pkgName, String version) {
        ApkModel apkModel = null;
        Cursor cursor = null;
        try {
            // The package and version filters sit in the join condition. Every matching parent row
            // contributes its receivers, including duplicate parents.
            String sql = "select r.type , r.component from " + AppLaunchCacheDb.TABLE_DATA_NAME +
                    " l inner join  " + AppLaunchCacheDb.TABLE_RECEIVER_NAME + " r on " +
                    "l." + AppLaunchCacheDb.DATA_ID + " = r." + AppLaunchCacheDb.RECEIVER_DATA_ID +
                    " and  l." + AppLaunchCacheDb.DATA_PKGNAME + " = ?"
                    + " and l." + AppLaunchCacheDb.DATA_VERSION + " = ?";

            cursor = mDb.rawQuery(sql, new String[]{pkgName, version});
            if (cursor != null && cursor.getCount() > 0) {
                apkModel = new ApkModel();
                apkModel.setPkgName(pkgName);
                while (cursor.moveToNext()) {
                    ReceiverModel receiverData = new ReceiverModel();
                    int type = cursor.getInt(cursor
                            .getColumnIndex(AppLaunchCacheDb.RECEIVER_TYPE));
                    ComponentName component = ComponentName.unflattenFromString(cursor.getString(cursor
                            .getColumnIndex(AppLaunchCacheDb.RECEIVER_COMPONENT)));

                    receiverData.setType(type);
                    receiverData.setComponent(component);
                    receiverData.setReceiverName(component.getClassName());
                    // Skips receivers that are equal to one already added. These repeat when the
                    // same package and version were inserted more than once.
                    if (!apkModel.getReceivers().contains(receiverData)) {
                        apkModel.addReceivers(receiverData);
                    }
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        } finally {
            // A failure to close is only logged in dev builds and never replaces the returned
            // result.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
        return apkModel;
    }

    /*
     * 数据库相关
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DATA_TABLE);
            db.execSQL(CREATE_RECEIVER_TABLE);
        }

        /**
         * Only version 1 exists, so no upgrade steps run.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
