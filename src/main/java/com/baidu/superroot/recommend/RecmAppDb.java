/*
 * Keeps a local SQLite cache of recommended apps, one row per app id, behind a process-wide
 * singleton. The constructor opens the database once through an inner SQLiteOpenHelper that
 * creates the table from CREATE_APPINFO_TABLE, and every method then works on that shared
 * SQLiteDatabase. Writers (insert, tag update, delete) call notifyDBChange from DBChangeNotify
 * only when the caller asks for it and a row was actually changed. Readers return app ids or
 * RecmApp objects sorted by the ORDER column, recomputing state tags through Utils. Icons are
 * stored and fetched as blobs keyed by thumbnail URL.
 */
package com.baidu.superroot.recommend;

import static com.baidu.superroot.recommend.RecmAppDbConst.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.superroot.setting.Utils;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.superuser.util.BuildSettings;

import java.util.ArrayList;
import java.util.List;

public class RecmAppDb extends DBChangeNotify {
    /**
     * Exceptions are logged only in dev builds; in other builds every caught exception is dropped
     * silently.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;
    private static RecmAppDb instance;
    private String dbName = "recm_cache.db";
    /**
     * File name and schema version handed to the helper. Because onUpgrade is empty, raising vsn
     * leaves the existing table and rows exactly as they are.
     */
    private int vsn = 1;
    private Context mCxt;
    private DatabaseHelper mHelpr;
    private SQLiteDatabase mDB;

    /**
     * Non-static inner class, so it reads dbName and vsn from the enclosing instance when it is
     * constructed.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, dbName, null, vsn);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs this only when the database file does not exist yet, so the
            // table is created once per install.
            db.execSQL(CREATE_APPINFO_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Tries a writable handle first. If that throws, it waits one second and falls back to a
     * readable handle. If both attempts fail, mDB stays null. The application context is kept so
     * the singleton does not hold on to an Activity.
     */
    private RecmAppDb(Context context) {
        mCxt = context.getApplicationContext();
        mHelpr = new DatabaseHelper(mCxt);
        try {
            mDB = mHelpr.getWritableDatabase();
        } catch (Exception e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                if (DEBUG) {
                    ExceptionLogger.logException(e1);
                }
            }
            try {
                mDB = mHelpr.getReadableDatabase();
            } catch (Exception e1) {
                if (DEBUG) {
                    ExceptionLogger.logException(e1);
                }
            }
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The context passed on
     * any later call is ignored.
     */
    public synchronized static RecmAppDb getInstance(Context cxt) {
        if (instance == null) {
            instance = new RecmAppDb(cxt);
        }
        return instance;
    }

    /**
     * Returns the shared handle, which is null if both open attempts in the constructor failed.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        return mDB;
    }

    /**
     * A null recm is ignored. insert_time is the current epoch milliseconds written as a decimal
     * string, and queryRecmList later reads it back with getLong. SQLiteDatabase.insert returns -1
     * instead of throwing when an app_id already exists, so the old row is kept and no
     * notification fires.
     */
    public void insertCache(RecmApp recm, boolean isNotify) {
        if (recm == null) {
            return;
        }
        try {
            long time = System.currentTimeMillis();
            String insert_time = String.valueOf(time);

            ContentValues value = new ContentValues();
            value.put(APP_ID, recm.app_id);
            value.put(PKG_NAME, recm.pkgName);
            value.put(NAME, recm.name);
            value.put(VSN, recm.version);
            value.put(DESC, recm.desc);
            value.put(IURL, recm.thumbnail);
            value.put(RATING, recm.rating);
            value.put(ORDER, recm.order);
            value.put(TAG, recm.tag);
            value.put(INSERT_TIME, insert_time);
            value.put(DOWNLOAD_URL, recm.download_url);
            value.put(SIZE, recm.size);
            value.put(MD5, recm.md5);

            // app_id is an INTEGER PRIMARY KEY, so the returned row id equals app_id. An app with
            // id 0 (the parser's fallback) is stored, but ret is 0 and no notification fires.
            long ret = mDB.insert(TABLE_RECM_APP, null, value);

            if (isNotify && ret > 0) {
                notifyDBChange();
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Sets TAG on every row with this package name, and ret counts those rows. There is no
     * try/catch here, so SQL errors reach the caller.
     */
    public void updateTag(String pkgName, int tag, boolean isNotify) {
        ContentValues values = new ContentValues();
        values.put(TAG, tag);
        int ret = mDB.update(TABLE_RECM_APP, values, PKG_NAME + " =?",
                new String[] {
                    pkgName
                });
        if (isNotify && ret > 0) {
            notifyDBChange();
        }
    }

    public void clearCache() {
        // Removes every row and never calls notifyDBChange.
        mDB.execSQL("delete from " + TABLE_RECM_APP);
    }

    /**
     * appId is bound as a string argument. Listeners are notified only when at least one row was
     * removed, and SQLException is swallowed.
     */
    public void delRecord(int appId, boolean isNotify) {
        try {
            int ret = mDB.delete(TABLE_RECM_APP, APP_ID + " =?", new String[] {
                String.valueOf(appId)
            });

            if (ret > 0 && isNotify) {
                notifyDBChange();
            }
        } catch (SQLException e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * True when at least one cached row has this package. False for no match or any error.
     */
    public boolean queryApp(String pkgName) {
        Cursor cursor = null;
        boolean result = false;

        try {
            cursor = mDB.query(TABLE_RECM_APP, null, PKG_NAME + " =?", new String[] {
                pkgName
            }, null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns -1 when no row matches or anything throws. Otherwise the first row's md5 and the
     * package go to Utils.chkAppState, so the state is computed now rather than read from the TAG
     * column.
     */
    public int queryAppTag(String pkgName) {
        Cursor cursor = null;
        int result = -1;

        try {
            cursor = mDB.query(TABLE_RECM_APP, null, PKG_NAME + " =?", new String[] {
                pkgName
            }, null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String md5 = cursor.getString(cursor.getColumnIndex(RecmAppDbConst.MD5));
                result = Utils.chkAppState(mCxt, pkgName, md5);
            }
        } catch (Exception e) {
            result = -1;
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Ids come back in ascending ORDER. An empty table or a failed query yields null, not an empty
     * list, and prsRsp treats null as nothing cached.
     */
    public List<Integer> queryRecmIdList() {
        Cursor cursor = null;
        final String orderBy = ORDER + " ASC";
        List<Integer> list = new ArrayList<Integer>();

        try {
            cursor = mDB.query(TABLE_RECM_APP, null, null, null, null, null, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int appid = cursor.getInt(cursor.getColumnIndex(APP_ID));
                    list.add(appid);
                }
            } else {
                list = null;
            }
        } catch (Exception e) {
            list = null;
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Rows are sorted ascending by ORDER. The result is null when the table is empty or any read
     * throws, and a list with at least one entry otherwise.
     */
    public List<RecmApp> queryRecmList() {
        Cursor cursor = null;
        List<RecmApp> recmList = null;
        final String orderBy = ORDER + " ASC";

        try {
            cursor = mDB.query(TABLE_RECM_APP, null, null, null, null, null, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                recmList = new ArrayList<RecmApp>();
                while (cursor.moveToNext()) {
                    long insertTimeLong = cursor.getLong(cursor.getColumnIndex(INSERT_TIME));
                    int app_id = cursor.getInt(cursor.getColumnIndex(APP_ID));
                    String package_name = cursor
                            .getString(cursor.getColumnIndex(PKG_NAME));
                    String version = cursor.getString(cursor.getColumnIndex(VSN));
                    String product_name = cursor.getString(cursor.getColumnIndex(NAME));
                    String product_desc = cursor.getString(cursor.getColumnIndex(DESC));
                    String thumbnail = cursor.getString(cursor.getColumnIndex(IURL));
                    int order = cursor.getInt(cursor.getColumnIndex(ORDER));
                    float rating = cursor.getFloat(cursor.getColumnIndex(RATING));
                    int tag = cursor.getInt(cursor.getColumnIndex(TAG));
                    String md5 = cursor.getString(cursor.getColumnIndex(MD5));
                    int size = cursor.getInt(cursor.getColumnIndex(SIZE));
                    String download_url = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
                    // Only rows stored with RECM_APP_STATE_INSTALL (2) get their tag replaced by
                    // Utils.chkAppIsDownload on the md5. Every other stored tag is returned
                    // unchanged.
                    if (tag == RECM_APP_STATE_INSTALL) {
                        tag = Utils.chkAppIsDownload(md5);
                    }
                    recmList.add(new RecmApp(app_id, package_name, product_name, version,
                            thumbnail, product_desc, rating, order, tag, md5, size,
                            download_url));
                }
            }
        } catch (Exception e) {
            recmList = null;
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recmList;
    }

    /**
     * Writes the blob into every row whose thumbnail equals iurl. Zero matching rows is silent.
     */
    public void updateRecmIcon(String iurl, byte[] icon) {
        try {
            ContentValues values = new ContentValues();
            values.put(ICON, icon);
            mDB.update(RecmAppDbConst.TABLE_RECM_APP, values, IURL + " =? ",
                    new String[] {
                        iurl
                    });
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Returns the icon of the first row with this thumbnail. It is null when no row matches, no
     * icon was ever stored, or the query throws.
     */
    public byte[] getRecmIconByUrl(String iurl) {
        Cursor cursor = null;
        byte[] icon = null;
        try {
            cursor = mDB.query(RecmAppDbConst.TABLE_RECM_APP, null, RecmAppDbConst.IURL + " = ?",
                    new String[] {
                        iurl
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                icon = cursor.getBlob(cursor.getColumnIndex(RecmAppDbConst.ICON));
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return icon;
    }
}
