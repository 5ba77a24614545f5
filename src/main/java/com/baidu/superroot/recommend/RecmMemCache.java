package com.baidu.superroot.recommend;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small in-memory cache: at most capacity entries (the least recently used goes first), each
 * valid for the time given when it was put.
 */
public class RecmMemCache<K, V> {

    private static class Entry<V> {
        final V value;
        final long expires;

        Entry(V value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private final LinkedHashMap<K, Entry<V>> mMap;

    public RecmMemCache(final int capacity) {
        mMap = new LinkedHashMap<K, Entry<V>>(capacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized void put(K key, V value, long timeoutMs) {
        mMap.put(key, new Entry<V>(value, SystemClock.elapsedRealtime() + timeoutMs));
    }

    /** The value, or null when there is none or it has expired. */
    public synchronized V get(K key) {
        Entry<V> entry = mMap.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= entry.expires) {
            mMap.remove(key);
            return null;
        }
        return entry.value;
    }
}
