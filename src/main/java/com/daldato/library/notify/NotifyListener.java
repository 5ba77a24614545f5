package com.daldato.library.notify;

/**
 * A listener of keyed notifications. NotifyCenter is one: listeners register with it under a key,
 * and what it is notified of under that key reaches each of them.
 */
public interface NotifyListener {

    boolean register(String key, NotifyListener listener);

    boolean unregister(String key, NotifyListener listener);

    void onNotify(String key, Object data);
}
