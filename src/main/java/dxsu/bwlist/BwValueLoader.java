package dxsu.bwlist;

import android.content.Context;

import com.daldato.optimizer.utils.StreamUtils;
import com.daldato.superuser.util.BuildSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads the cloud recommendations of one kind (44 root, 50 wake-up, ...) from the server setting,
 * as a map from the MD5 of a package name to its record. Empty when the server can't be reached.
 * Callers run it off the main thread.
 */
public class BwValueLoader {

    public BwValueLoader(Context context) {
    }

    public HashMap<String, BwRecord> loadBwMap(int type) {
        return read("/bwlist/values?type=" + type);
    }

    public HashMap<String, BwRecord> loadValues(int type) {
        return loadBwMap(type);
    }

    /** The records of every kind. */
    public HashMap<String, BwRecord> load() {
        return read("/bwlist/values");
    }

    private static HashMap<String, BwRecord> read(String path) {
        HashMap<String, BwRecord> map = new HashMap<String, BwRecord>();
        JSONObject json = fetch(path);
        JSONArray records = json == null ? null : json.optJSONArray("records");
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            map.put(r.optString("md5"), new BwRecord(r.optInt("value", -1), r.optString("desc")));
        }
        return map;
    }

    /** GETs a path of the server as JSON; null on any failure. */
    public static JSONObject fetch(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BuildSettings.encryptedKey + path).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] body = StreamUtils.readAll(in);
            in.close();
            return new JSONObject(new String(body, "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
