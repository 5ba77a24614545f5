package dxsu.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PrefsStore;

import dxsu.token.TokenProvider;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records every usage report in the database "reports.db" and sends what it holds to the report
 * server (the server setting + "/report"), one POST of {"token", "version", "reports": [...]}.
 * A report is deleted only once the server took it, so what can't be sent now is sent with the
 * next report. The plain methods record on the caller's thread, the Async ones on the sender's
 * own thread; the network is always used on the sender's thread.
 */
public class ReportSender {

    /** The most reports one POST carries. */
    private static final int BATCH = 200;

    private static ReportSender sInstance;

    private final Context mContext;
    private final Store mStore;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ReportSender(Context context) {
        mContext = context;
        mStore = new Store(context);
    }

    public static synchronized ReportSender getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ReportSender(app);
        }
        return sInstance;
    }

    /** Adds n to the count of label in group. */
    public void count(String group, String label, int n) {
        record(countReport(group, label, n));
        sendLater();
    }

    public void countAsync(final String group, final String label, final int n) {
        recordLater(countReport(group, label, n));
    }

    /** Reports the values of json under group. */
    public void json(String group, JSONObject json) {
        record(report(group, "data", json == null ? JSONObject.NULL : json));
        sendLater();
    }

    public void jsonAsync(String group, JSONObject json) {
        recordLater(report(group, "data", json == null ? JSONObject.NULL : json));
    }

    /** Reports a text under group. */
    public void stringAsync(Context context, String group, String text) {
        recordLater(report(group, "text", text == null ? "" : text));
    }

    private JSONObject countReport(String group, String label, int n) {
        JSONObject report = report(group, "label", label == null ? "" : label);
        try {
            report.put("count", n);
        } catch (JSONException e) {
            // a number always fits
        }
        return report;
    }

    private JSONObject report(String group, String key, Object value) {
        JSONObject report = new JSONObject();
        try {
            report.put("group", group);
            report.put(key, value);
            report.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // strings and JSON always fit
        }
        return report;
    }

    private void record(JSONObject report) {
        ContentValues values = new ContentValues();
        values.put("body", report.toString());
        mStore.getWritableDatabase().insert("pending", null, values);
    }

    private void recordLater(final JSONObject report) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                record(report);
                sendPending();
            }
        });
    }

    private void sendLater() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendPending();
            }
        });
    }

    /**
     * Sends every kept report, in batches, and deletes those the server took. Blocks on the
     * network: not for the main thread. False when something is still kept.
     */
    public synchronized boolean sendPending() {
        SQLiteDatabase db = mStore.getWritableDatabase();
        while (true) {
            JSONArray reports = new JSONArray();
            long last = -1;
            Cursor c = db.query("pending", new String[] {"_id", "body"}, null, null, null, null, "_id",
                    String.valueOf(BATCH));
            try {
                while (c.moveToNext()) {
                    try {
                        reports.put(new JSONObject(c.getString(1)));
                    } catch (JSONException e) {
                        // a broken row is dropped with the batch
                    }
                    last = c.getLong(0);
                }
            } finally {
                c.close();
            }
            if (last < 0) {
                return true;
            }
            if (!post(reports)) {
                return false;
            }
            db.delete("pending", "_id <= ?", new String[] {String.valueOf(last)});
        }
    }

    private boolean post(JSONArray reports) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("token", TokenProvider.getToken(mContext));
            body.put("version", PrefsStore.getAppVersionCode(mContext, 0));
            body.put("reports", reports);
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(BuildSettings.encryptedKey + "/report").openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            return conn.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The reports not yet taken by the server. */
    private static class Store extends SQLiteOpenHelper {

        Store(Context context) {
            super(context, "reports.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE pending (_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
