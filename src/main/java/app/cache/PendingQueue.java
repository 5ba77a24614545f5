package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class PendingQueue {

    private final Map<String, Object> waiting = new LinkedHashMap<String, Object>();
    private final Map<String, Object> running = new LinkedHashMap<String, Object>();

    private int priority = 1;

    private static PendingQueue DEFAULT = new PendingQueue(1);

    private static PendingQueue ALTERNATE = new PendingQueue(1);

    /**
     * Shared queue, created at class load with priority 1.
     */
    public static PendingQueue getInstance() {
        return DEFAULT;
    }

    public PendingQueue(int priority) {
        this.priority = priority;
    }

    /**
     * Keeps item waiting under key, behind the items added before it.
     */
    public synchronized void add(String key, Object item) {
        waiting.put(key, item);
    }

    /**
     * Hands back the item that has waited longest and keeps it running until finish; null when
     * nothing waits.
     */
    public synchronized Object next() {
        if (waiting.isEmpty()) {
            return null;
        }
        String key = waiting.keySet().iterator().next();
        Object item = waiting.remove(key);
        running.put(key, item);
        return item;
    }

    /**
     * Drops the running item of key and hands it back; null when none runs under it.
     */
    public synchronized Object finish(String key) {
        return running.remove(key);
    }

    /**
     * Idle only when nothing is waiting and nothing is running.
     */
    public synchronized boolean isIdle() {
        return running.isEmpty() && waiting.isEmpty();
    }
}
