/*
 * Keeps one registered instance per concrete subclass: each new instance finishes the one found
 * under its class name in a static map of weak references, then registers itself. The weak
 * references let a destroyed activity be collected even if its entry lingers, and onDestroy
 * removes the entry only while it still points to this instance.
 */
package com.daldato.optimizer.base;

import android.os.Bundle;
import android.util.Log;

import com.daldato.optimizer.utils2.DebugConfig;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class SingleActivity extends BaseActivity {

    private static final boolean DEBUG = DebugConfig.DEBUG;
    private static WeakHashMap<String, WeakReference<SingleActivity>> sInstances = new WeakHashMap<String, WeakReference<SingleActivity>>();
    private String mClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DEBUG) Log.d("SingleActivity", "==== onCreate" + findRunningInstance() + mClassName);
        super.onCreate(savedInstanceState);
        SingleActivity curr = findRunningInstance();
        if (curr != null) {
            curr.finish();
        }
        synchronized (sInstances) {
            sInstances.put(mClassName, new WeakReference<SingleActivity>(this));
        }
    }

    private SingleActivity findRunningInstance() {
        if (mClassName == null) {
            mClassName = getClass().getName();
        }
        WeakReference<SingleActivity> ref = sInstances.get(mClassName);
        return ref != null ? ref.get() : null;
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) Log.d("SingleActivity", "==== onDestroy" + findRunningInstance());
        super.onDestroy();
        // An older instance is destroyed after its replacement has registered, so this check stops
        // it from removing the newer entry.
        if (findRunningInstance() == this) {
            synchronized (sInstances) {
                sInstances.remove(mClassName);
            }
        }
    }
}
