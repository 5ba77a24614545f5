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
     * Idle only when nothing is waiting and nothing is running.
     */
    public synchronized boolean isIdle() {
        return running.isEmpty() && waiting.isEmpty();
    }
}
