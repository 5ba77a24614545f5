package com.baidu.superroot.recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * A database that tells its listeners when its rows changed (RecmAppDb: a recommended app cached
 * or its state set), so that what shows them can refresh.
 */
public class DBChangeNotify {

    public interface OnDBChangeListener {
        void onDBChange();
    }

    private final List<OnDBChangeListener> mListeners = new ArrayList<OnDBChangeListener>();

    public synchronized void addListener(OnDBChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(OnDBChangeListener listener) {
        mListeners.remove(listener);
    }

    protected void notifyDBChange() {
        List<OnDBChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<OnDBChangeListener>(mListeners);
        }
        for (OnDBChangeListener listener : listeners) {
            listener.onDBChange();
        }
    }
}
