package com.baidu.yellowpage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.superroot.SuApplication;
import com.baidu.yellowpage.db.DbHelper;
import com.baidu.yellowpage.model.CategoryBean;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.StreamUtils;
import com.daldato.superuser.util.BuildSettings;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The yellow pages' data and search helpers: when to fetch the data again and the fetch itself
 * (from the server setting plus YPConstants.DATA_PATH, into the database), the grid's placeholders,
 * the search history (newest first, in preferences) and what kind of text a query is.
 */
public class YPUtils {

    private static final String PREFS = "yellowpage";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_HISTORY = "search_history";
    private static final String HISTORY_RECORD = "history_record";

    /** The data counts as old after a week. */
    private static final long UPDATE_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final int HISTORY_MAX = 10;
    private static final int EMPTY_CATEGORY_COUNT = 8;

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    private static final Pattern PHONE_NUMBER = Pattern.compile("\\+?[0-9][0-9-]{2,19}");

    private static Context context() {
        return SuApplication.getApplication();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True while the database holds no category, or when the last fetch is a week old. */
    public static boolean isNeedUpdateData() {
        if (DbHelper.getInstance(context()).getAllCategories().isEmpty()) {
            return true;
        }
        return System.currentTimeMillis() - prefs().getLong(KEY_UPDATE_TIME, 0) > UPDATE_INTERVAL;
    }

    /** Fetches the data from the server into the database; blocks, so it runs off the main thread. */
    public static void checkToUpdate() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(BuildSettings.encryptedKey + YPConstants.DATA_PATH).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                ExceptionLogger.log("YPUtils", "data server answered " + conn.getResponseCode());
                return;
            }
            JSONArray data = new JSONArray(readText(conn.getInputStream()));
            DbHelper.getInstance(context()).updateDbData(data);
            prefs().edit().putLong(KEY_UPDATE_TIME, System.currentTimeMillis()).commit();
        } catch (IOException e) {
            ExceptionLogger.log(e);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            return new String(StreamUtils.readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Blank cells for the grid while there is no data: id and count -1, so they take no tap. */
    public static List<CategoryBean> generateEmptyCagryBeans() {
        List<CategoryBean> beans = new ArrayList<CategoryBean>();
        for (int i = 0; i < EMPTY_CATEGORY_COUNT; i++) {
            beans.add(new CategoryBean(-1, -1, null, "", null));
        }
        return beans;
    }

    /** The searches kept, newest first, each under "history_record". */
    public static List<Map<String, Object>> getSearchHistory() {
        JSONArray records = readHistory();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < records.length(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put(HISTORY_RECORD, records.optString(i));
            list.add(item);
        }
        return list;
    }

    /** Puts the search first in the history; an earlier copy of it goes, and so do the oldest past ten. */
    public static synchronized void setPreSearchHistory(String search) {
        JSONArray old = readHistory();
        JSONArray records = new JSONArray();
        records.put(search);
        for (int i = 0; i < old.length() && records.length() < HISTORY_MAX; i++) {
            if (!search.equals(old.optString(i))) {
                records.put(old.optString(i));
            }
        }
        prefs().edit().putString(KEY_HISTORY, records.toString()).commit();
    }

    public static synchronized void clearSearchHistory() {
        prefs().edit().remove(KEY_HISTORY).commit();
    }

    private static JSONArray readHistory() {
        try {
            return new JSONArray(prefs().getString(KEY_HISTORY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** True when the text holds a Chinese character. */
    public static boolean isChineseStr(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    public static boolean isPhoneNum(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }
}
