/*
 * Lazily creates one process-wide instance that forwards statistics events to HostBridge: numeric
 * codes, category/action numbers and JSON payloads. The instance is created under a class lock on
 * the first getInstance call, and the context passed in is not used.
 */
package com.daldato.optimizer.wrapper;

import android.content.Context;

import org.json.JSONObject;

import dxsu.host.HostBridge;
import dxsu.host.HostConfig;

public class StatsHelper {
    private static final boolean DEBUG = HostConfig.DEBUG;

    private static StatsHelper instance = null;

    public static StatsHelper getInstance(Context context) {
        synchronized (StatsHelper.class) {
            if (instance == null) {
                instance = new StatsHelper(context);
            }
        }
        return instance;
    }

    private StatsHelper(Context context) {
    }

    public void recordCode(int code) {
        HostBridge.recordCode(code);
    }

    public void recordNumber(String category, String action, Number number) {
        HostBridge.recordNumber(category, action, number, false);
    }

    public void recordJson(String category, JSONObject json) {
        HostBridge.recordJson(category, json, false);
    }

    /**
     * Makes the same call as recordJson, including the false flag, so the two methods currently
     * behave identically.
     */
    public void recordJsonAlt(String category, JSONObject json) {
        HostBridge.recordJson(category, json, false);
    }
}
