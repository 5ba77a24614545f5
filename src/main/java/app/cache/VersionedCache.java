/*
 * Caches one string per key together with a version, and reads or removes it only when the
 * caller's version matches. A single static map shared process-wide keeps the latest entry per
 * key, guarded by locking on that map.
 */
package app.cache;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class VersionedCache {
    private static Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

    public static String get(String key, int version) {
        if (TextUtils.isEmpty(key) || version <= 0) {
            return null;
        }

        Entry entry;
        synchronized (entries) {
            entry = entries.get(key);
        }

        if (entry == null) {
            return null;
        }

        // A version mismatch returns null but leaves the entry in place: after put("a", 2, "x"),
        // get("a", 1) is null while get("a", 2) is "x".
        if (key.equals(entry.key) && version == entry.version) {
            return entry.value;
        }
        return null;
    }

    /**
     * Keeps value under key at this version, in place of whatever the key held before.
     */
    public static void put(String key, int version, String value) {
        Entry entry = new Entry();
        entry.key = key;
        entry.version = version;
        entry.value = value;
        synchronized (entries) {
            entries.put(key, entry);
        }
    }

    public static void remove(String key, int version) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        synchronized (entries) {
            Entry entry = entries.get(key);
            if (entry == null) {
                return;
            }

            // The check and removal share one lock, so an entry replaced by a newer put is never
            // dropped under an older version.
            if (key.equals(entry.key) && entry.version == version) {
                entries.remove(key);
            }
        }
    }

    static class Entry {
        String value;
        String key;
        int version;

        private Entry() {
        }
    }
}
