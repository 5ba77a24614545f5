package com.baidu.superroot.common;

import org.json.JSONObject;

/**
 * Reads one top-level value of a JSON object text.
 */
public class JsonUtil {

    /** The value (String, Integer, JSONArray, JSONObject...) or null when absent, null or not JSON. */
    public static Object getValByKey(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            return value == JSONObject.NULL ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
