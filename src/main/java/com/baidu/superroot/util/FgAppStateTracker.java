package com.baidu.superroot.util;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.daldato.optimizer.utils2.DebugConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Polls the top activity on a background thread and tells weakly held listeners when the
 * foreground package changes. Polling runs only while at least one listener is registered.
 */
public class FgAppStateTracker implements Runnable {
    private final static String TAG = "FgAppStateTracker";
    private final static boolean DEBUG = DebugConfig.DEBUG;
    private static volatile FgAppStateTracker sInstance = null;

    private static final long MIN_INTERVAL = 1000; // 1000

    private Context mAppContext;
    private String mFgAppPkgName;
    private String mFgAppClsName;

    private long mInterval = Long.MAX_VALUE;
    private boolean mIsListenStart;
    private final List<ListenerInfo> mListeners = new ArrayList<ListenerInfo>();

    private FgAppStateTracker(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        // The loop sleeps before each check, so the first check comes one interval after start(),
        // which has already taken a snapshot. After stop() clears the flag, the loop ends at the
        // next wake-up.
        while (mIsListenStart) {
            try {
                Thread.sleep(mInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Pair<String, String> pkgCls = ActivityUtils.getTopApplicationAndActivity(mAppContext);
            final String pkg = pkgCls.first;
            final String cls = pkgCls.second;

            // Only a change of package is reported, not a new activity within the same package. A
            // null package keeps the last known values.
            if (pkg != null && !pkg.equals(mFgAppPkgName)) {
                mFgAppPkgName = pkg;
                mFgAppClsName = cls;

                notifyListenersFgAppChanged(mFgAppPkgName, mFgAppClsName);
            }
        }
    }

    /**
     * The tracker is created lazily. Only the application context is kept, so any Context can be
     * passed.
     */
    public static FgAppStateTracker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FgAppStateTracker.class) {
                if (sInstance == null) {
                    sInstance = new FgAppStateTracker(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * While polling runs, the cached values are returned. Otherwise the top activity is queried on
     * the spot.
     */
    public Pair<String, String> getFgAppInfo() {
        if (!mIsListenStart) {
            refreshFgAppInfo();
        }
        return new Pair<String, String>(mFgAppPkgName, mFgAppClsName);
    }

    private void refreshFgAppInfo() {
        Pair<String, String> pkgCls = ActivityUtils.getTopApplicationAndActivity(mAppContext);
        mFgAppPkgName = pkgCls.first;
        mFgAppClsName = pkgCls.second;
    }

    private void start() {
        if (DEBUG) {
            Log.i(TAG, "FgApp state tracker is running");
        }

        refreshFgAppInfo();

        mIsListenStart = true;
        new Thread(this).start();
    }

    private void stop() {
        if (DEBUG) {
            Log.i(TAG, "FgApp state tracker is stopped");
        }

        mIsListenStart = false;
        mInterval = Long.MAX_VALUE;
    }

    public void registerListener(FgAppStateListener listener, long interval) {
        if (listener == null) {
            if (DEBUG) {
                Log.w(TAG, "register, null listener not allowed");
            }
            if (DEBUG) {
                Thread.dumpStack();
            }
            return;
        }

        // Intervals at or below 1000 ms are raised to 1000 ms, so 200 becomes 1000.
        if (interval <= MIN_INTERVAL) {
            interval = MIN_INTERVAL;
        }

        synchronized (mListeners) {
            // The tracker polls at the smallest interval any listener asked for. A new value
            // applies once the current sleep ends.
            if (interval < mInterval) {
                mInterval = interval;
            }

            // The first listener starts the polling thread.
            if (mListeners.size() == 0) {
                start();
            }

            // Listeners are compared by identity. Registering the same listener again only updates
            // its interval and adds no second entry.
            for (ListenerInfo l : mListeners) {
                if (l.holder.get() == listener) {
                    l.mInterval = interval;
                    return;
                }
            }

            mListeners.add(new ListenerInfo(listener, interval));
        }
    }

    public void unregisterListener(FgAppStateListener listener) {
        if (listener == null) {
            if (DEBUG) {
                Log.w(TAG, "unregister,null listener not allowed");
            }
            if (DEBUG) {
                Thread.dumpStack();
            }
            return;
        }

        synchronized (mListeners) {
            int total = mListeners.size();
            if (total == 0) {
                return;
            }

            long newInterval = Long.MAX_VALUE;
            ListenerInfo l;
            boolean foundLisenter = false;

            for (int i = 0; i < total; i++) {
                l = mListeners.get(i);
                if (!foundLisenter && l.holder.get() == listener) {
                    foundLisenter = true;
                    mListeners.remove(i);
                    // An interval above the current minimum cannot have been the minimum, so the
                    // minimum is kept and the scan stops.
                    if (l.mInterval > mInterval) {
                        newInterval = mInterval;
                        break;
                    }
                    // the list shrank, so step back over the removed slot
                    total--;
                    i--;
                } else if (l.mInterval < newInterval) {
                    newInterval = l.mInterval;
                }
            }

            // Removing the last listener ends polling and resets the interval to Long.MAX_VALUE.
            if (mListeners.size() == 0 && foundLisenter) {
                stop();
                return;
            }
            mInterval = newInterval;
        }
    }

    private void notifyListenersFgAppChanged(String pkg, String cls) {
        synchronized (mListeners) {
            long newInterval = Long.MAX_VALUE;
            ListenerInfo l;
            // The index moves on only when an entry stays. When a listener has been garbage
            // collected, its entry is dropped and the same index is read again.
            for (int i = 0; i < mListeners.size();) {
                l = mListeners.get(i);
                FgAppStateListener listener = l.holder.get();
                if (listener == null) {
                    if (DEBUG) {
                        Log.e(TAG, "listener leak found: " + l.className);
                    }
                    mListeners.remove(i);
                    continue;
                }

                if (DEBUG) {
                    Log.d(TAG, "notify: " + l.className);
                }
                // Callbacks run on the polling thread while the listener lock is held.
                listener.onFgAppChanged(pkg, cls);
                i++;

                if (l.mInterval < newInterval) {
                    newInterval = l.mInterval;
                }
            }
            if (DEBUG) {
                Log.d(TAG, "notify done, cur size: " + mListeners.size());
            }

            // If every listener was collected, polling stops. Otherwise the interval is recomputed
            // from the remaining listeners.
            if (mListeners.size() == 0 && mIsListenStart) {
                stop();
                return;
            }
            mInterval = newInterval;
        }
    }

    public interface FgAppStateListener {
        public void onFgAppChanged(String pkgName, String clsName);
    }

    private static class ListenerInfo {
        /**
         * The weak reference keeps a registered listener from holding its owner in memory.
         * className stays available for logging after the referent is gone.
         */
        WeakReference<FgAppStateListener> holder;
        String className;
        long mInterval;

        ListenerInfo(FgAppStateListener listener, long interval) {
            className = listener.getClass().getName();
            mInterval = interval;
            holder = new WeakReference<FgAppStateListener>(listener);
        }
    }
}
