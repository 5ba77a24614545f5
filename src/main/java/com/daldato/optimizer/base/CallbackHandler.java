package com.daldato.optimizer.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message to its callback, held weakly so that a pending
 * message does not keep a closed screen alive.
 */
public class CallbackHandler extends Handler {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageCallback> mCallback;

    public CallbackHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
