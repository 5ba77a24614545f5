package com.baidu.techain.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.techain.Preferences;

import java.util.Map;

/** The signature check's reports and the app key pair the call bus was started with. */
public final class StatsReporter {

    private StatsReporter() {
    }

    /** A caught failure; nothing is kept in this build. */
    public static void logError() {
    }

    /** {app key, secret} that PluginInvoker.init stored ("svi"), null before. */
    public static String[] getIdPair(Context context) {
        String svi = new Preferences(context).preferences.getString("svi", "");
        int dash = svi.indexOf('-');
        return TextUtils.isEmpty(svi) || dash < 0 ? null : new String[] {svi.substring(0, dash), svi.substring(dash + 1)};
    }

    /** Reports the event eventId with its values, as the push parts do. */
    public static void report(Context context, String eventId, Map<String, Object> values) {
        com.baidu.techain.common.StatsReporter.report(context, eventId, values, "1");
    }
}
