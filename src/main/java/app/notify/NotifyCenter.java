package app.notify;

import android.text.TextUtils;

import com.daldato.library.notify.NotifyListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifyCenter implements NotifyListener {
	private final Map<String, CopyOnWriteArrayList<NotifyListener>> listeners = new LinkedHashMap<String, CopyOnWriteArrayList<NotifyListener>>();
	private static volatile NotifyCenter instance;

	/**
	 * Double-checked locking; volatile makes the constructed instance visible to threads that skip
	 * the lock.
	 */
	public static NotifyCenter getInstance() {
		if (instance == null) {
			synchronized (NotifyCenter.class) {
				if (instance == null) {
					instance = new NotifyCenter();
				}
			}
		}

		return instance;
	}

	private NotifyCenter() {
	}

	@Override
	public boolean register(String key, NotifyListener listener) {
		if (listener == null || TextUtils.isEmpty(key)) {
			return false;
		}

		CopyOnWriteArrayList<NotifyListener> list;
		synchronized (listeners) {
			list = listeners.get(key);
			if (list == null) {
				list = new CopyOnWriteArrayList<NotifyListener>();
				listeners.put(key, list);
			}

			// Check and add under one lock, so a listener appears once per key; a duplicate returns
			// false. The map's lock is still held, so an unregister cannot drop the key in between.
			synchronized (list) {
				if (list.contains(listener)) {
					return false;
				}
				list.add(listener);
				return true;
			}
		}
	}

	@Override
	public boolean unregister(String key, NotifyListener listener) {
		if (listener == null || TextUtils.isEmpty(key)) {
			return false;
		}

		CopyOnWriteArrayList<NotifyListener> list;
		synchronized (listeners) {
			list = listeners.get(key);
			if (list == null) {
				return false;
			}

			synchronized (list) {
				boolean removed = list.remove(listener);
				// Dropping the key once its last listener goes keeps empty lists out of the map.
				if (list.isEmpty()) {
					listeners.remove(key);
				}
				return removed;
			}
		}
	}

	/**
	 * Hands data to every listener registered under key, in the order they registered.
	 */
	@Override
	public void onNotify(String key, Object data) {
		CopyOnWriteArrayList<NotifyListener> list;
		synchronized (listeners) {
			list = listeners.get(key);
		}
		if (list != null) {
			for (NotifyListener listener : list) {
				listener.onNotify(key, data);
			}
		}
	}
}
