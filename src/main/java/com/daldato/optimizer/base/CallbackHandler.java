package com.daldato.optimizer.base;

import android.os.Message;

import com.daldato.common.WeakHandler;

/**
 * A main-thread Handler that hands each message to its callback, held weakly so that a pending
 * message does not keep a closed screen alive.
 */
public class CallbackHandler extends WeakHandler<CallbackHandler.MessageCallback> {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    public CallbackHandler(MessageCallback callback) {
        super(callback);
    }

    @Override
    protected void processMessage(MessageCallback callback, Message msg) {
        callback.handleMessage(msg);
    }
}
