package com.daldato.superuser.util;

import android.content.Context;
import android.content.SharedPreferences;

import dxsu.bwlist.UidEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The root entries of the apps (one per uid, file "uid_entries": key "uid_" + uid, value the
 * entry's state '0' prompt, '1' deny, '2' allow) and the Superuser switches kept beside them.
 */
public class UidEntryStore {

    private static final String NAME = "uid_entries";
    private static final String UID_PREFIX = "uid_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogEnabled(Context context) {
        return prefs(context).getBoolean("log_enabled", true);
    }

    public static void setLogEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("log_enabled", on).commit();
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean("notification_enabled", true);
    }

    public static boolean isToastEnabled(Context context) {
        return prefs(context).getBoolean("toast_enabled", true);
    }

    public static boolean isNasEnabled(Context context) {
        return prefs(context).getBoolean("nas_enabled", false);
    }

    public static boolean isAlwaysAllowed(Context context) {
        return prefs(context).getBoolean("always_allowed", false);
    }

    /** Some app has a root entry. */
    public static boolean hasRootEntry(Context context) {
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith(UID_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    /** Some app is allowed root. */
    public static boolean isRootAuthorized(Context context) {
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            if (e.getKey().startsWith(UID_PREFIX) && "2".equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** The stored entry of the uid, null when it has none. */
    public static UidEntry getUidEntry(Context context, int uid) {
        String state = prefs(context).getString(UID_PREFIX + uid, null);
        return state == null || state.length() == 0 ? null : entry(uid, state);
    }

    public static List<UidEntry> loadEntries(Context context) {
        List<UidEntry> entries = new ArrayList<UidEntry>();
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            String state = String.valueOf(e.getValue());
            if (e.getKey().startsWith(UID_PREFIX) && state.length() > 0) {
                try {
                    entries.add(entry(Integer.parseInt(e.getKey().substring(UID_PREFIX.length())), state));
                } catch (NumberFormatException ignored) {
                    // not an entry
                }
            }
        }
        return entries;
    }

    public static void saveEntry(Context context, UidEntry entry) {
        prefs(context).edit().putString(UID_PREFIX + entry.uid, String.valueOf(entry.authState)).commit();
    }

    public static void removeEntry(Context context, int uid) {
        prefs(context).edit().remove(UID_PREFIX + uid).commit();
    }

    private static UidEntry entry(int uid, String state) {
        UidEntry entry = new UidEntry(uid);
        entry.authState = state.charAt(0);
        return entry;
    }
}
