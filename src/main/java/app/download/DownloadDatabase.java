/*
 * Keeps per-download bookkeeping in a SQLite table with one row per url key, and offers it as a
 * small key-value store. insertUrl creates a row with zero and empty columns. The typed put and
 * get methods then update or read the columns of the one row whose url matches the URL given to
 * the constructor. Each operation opens the database, runs one statement and closes it, and
 * swallows exceptions, so failures appear as default values, false or an unchanged table.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.library.dxbase.CloseUtils;

import java.util.ArrayList;
import java.util.List;

class DownloadDatabase implements DownloadStore {
    private DatabaseHelper databaseHelper;
    /**
     * name is both the database file name and the table name; url selects the row that the typed
     * getters and setters act on.
     */
    DownloadDatabase(Context context, String name, String url){
        databaseHelper = new DatabaseHelper(context, name, url);
    }

    @Override
    public void insertUrl(String url) {
        // Reads every stored key first, so inserting the same url again leaves the existing row
        // and its counters untouched.
        List<String> urls = databaseHelper.queryUrls();
        if (!urls.contains(url)) {
            ContentValues cv = new ContentValues();
            cv.put("url", url);
            // New rows start with zeros and empty strings, which the getters return in place of
            // their defaults, e.g. getInt("nf", 3) on a fresh row gives 0.
            cv.put("tln", 0);
            cv.put("het", "");
            cv.put("hcl", "");
            cv.put("rc", 0);
            cv.put("nf", 0);
            databaseHelper.insert(cv);
        }
    }

    /**
     * Updates one column of this instance's row; returns false when that row does not exist yet or
     * the update fails, so insertUrl must have run for the constructor's url first.
     */
    public boolean putInt(String key, int value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        return databaseHelper.update(cv);
    }

    /**
     * Re-reads the whole row on each call; with no matching row the returned values are empty and
     * the default is used.
     */
    public int getInt(String key, int defaultValue) {
        ContentValues cv = databaseHelper.query();
        Integer value = cv.getAsInteger(key);
        return value != null ? value : defaultValue;
    }

    public boolean putLong(String key, long value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        return databaseHelper.update(cv);
    }

    public long getLong(String key, long defaultValue) {
        ContentValues cv = databaseHelper.query();
        Long value = cv.getAsLong(key);
        return value != null ? value : defaultValue;
    }

    public boolean putString(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        return databaseHelper.update(cv);
    }

    /**
     * Returns null when the row is missing or the column holds null.
     */
    public String getString(String key) {
        ContentValues cv = databaseHelper.query();
        return cv.getAsString(key);
    }

    @Override
    public void deleteUrl(String url) {
        // Deletes by the given key, which need not be the url this instance reads and writes.
        databaseHelper.delete(url);
    }

    class DatabaseHelper extends SQLiteOpenHelper {
        private final String url;
        private final String tableName;
        /**
         * query projects these columns in this order and then reads the cursor by index 0 to 5
         * with fixed types, so reordering here means changing those reads.
         */
        private final String[] columns = {"url", "tln", "het", "hcl", "rc", "nf"};
        private final String createSql;

        public DatabaseHelper(Context context, String name, String url) {
            super(context, name, null, 1);
            this.url = url;
            this.tableName = name;
            // The name is joined into the SQL unquoted, so it has to be a valid table identifier.
            this.createSql = "CREATE TABLE " + name + " (url TEXT PRIMARY KEY , tln INTEGER, het TEXT, hcl TEXT, rc INTEGER, nf INTEGER);";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Recreating the table discards every stored row on a version change.
            db.execSQL("DROP TABLE if exists " + tableName);
            db.execSQL(createSql);
        }

        public void insert(ContentValues cv) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.insert(tableName, null, cv);
            } catch (Exception e) {
            } finally {
                CloseUtils.closeQuietly(db);
            }
        }

        public boolean update(ContentValues cv) {
            SQLiteDatabase db = null;
            int count = 0;
            try {
                db = getWritableDatabase();
                // Matches on the constructor's url, not on any value inside cv.
                count = db.update(tableName, cv, "url = ? ", new String[]{url});
            } catch (Exception e) {
            } finally {
                CloseUtils.closeQuietly(db);
            }
            return count > 0;
        }

        public ContentValues query() {
            SQLiteDatabase db = null;
            Cursor c = null;
            ContentValues cv = new ContentValues();
            try {
                db = this.getReadableDatabase();
                c = db.query(tableName, columns, "url = ? ", new String[]{url}, null, null, null);
                // With no matching row or a failed query, cv stays empty and the callers fall back
                // to their defaults.
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    cv.put(columns[0], c.getString(0));
                    cv.put(columns[1], c.getLong(1));
                    cv.put(columns[2], c.getString(2));
                    cv.put(columns[3], c.getString(3));
                    cv.put(columns[4], c.getInt(4));
                    cv.put(columns[5], c.getInt(5));
                }
            } catch (Exception e) {
            } finally {
                CloseUtils.closeQuietly(c);
                CloseUtils.closeQuietly(db);
            }
            return cv;
        }

        public void delete(String url) {
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                db.delete(tableName, "url = ? ", new String[]{String.valueOf(url)});
            } catch (Exception e) {
            } finally {
                CloseUtils.closeQuietly(db);
            }

        }

        public List<String> queryUrls() {
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = this.getReadableDatabase();
                // Fetches only the url column of every row, for the duplicate check in insertUrl.
                c = db.query(tableName, new String[]{columns[0]}, null, null, null, null, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        list.add(c.getString(c.getColumnIndex("url")));
                    } while (c.moveToNext());
                    c.close();
                }
            } catch (Exception e) {
            } finally {
                CloseUtils.closeQuietly(c);
                CloseUtils.closeQuietly(db);
            }
            return list;
        }

    }

}
