package dxsu.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-data reports that RPAPI.udc queued: report hands them to ReportSender (group "udc")
 * and sends what it holds to the report server.
 */
public class UdcReport implements IDataReport {

    private static final String PREFS = "rp_sdk";
    private static final String QUEUE = "udc_queue";

    public static synchronized void queue(Context context, JSONObject report) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray queue = read(prefs);
        queue.put(report);
        prefs.edit().putString(QUEUE, queue.toString()).commit();
    }

    @Override
    public void report(Context context) throws Exception {
        JSONArray queue;
        synchronized (UdcReport.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            queue = read(prefs);
            prefs.edit().remove(QUEUE).commit();
        }
        ReportSender sender = ReportSender.getInstance(context);
        for (int i = 0; i < queue.length(); i++) {
            sender.json("udc", queue.getJSONObject(i));
        }
        // What the server did not take stays in ReportSender's store for the next report.
        if (!sender.sendPending()) {
            throw new IOException("report server did not take the reports");
        }
    }

    private static JSONArray read(SharedPreferences prefs) {
        try {
            return new JSONArray(prefs.getString(QUEUE, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
