package com.daldato.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly: messages that arrive after the owner is gone are dropped.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public WeakHandler(T ref) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<T>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        T ref = mRef.get();
        if (ref != null) {
            processMessage(ref, msg);
        }
    }

    protected abstract void processMessage(T ref, Message msg);
}
