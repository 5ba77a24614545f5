package com.baidu.techain.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.techain.Preferences;
import com.baidu.techain.ac.Callback;
import com.baidu.techain.util.StatsReporter;

import java.util.ArrayList;

/**
 * Runs the plugins of the call bus in the app's main process. A plugin is a class with a static
 * getInstance(Context), registered under its id (PluginInvoker.plugins); a call runs the named
 * method of that instance. Status 0 is an answer, 1 a call without a method, 3 a call that no
 * registered plugin answered.
 */
public class PluginManager {

    public static Context context;
    public static PluginManager instance;

    public final Preferences preferences;

    private PluginManager(Context context) {
        preferences = new Preferences(context);
    }

    public static synchronized PluginManager getInstance(Context ctx) {
        if (instance == null) {
            if (context == null) {
                context = ctx.getApplicationContext();
            }
            instance = new PluginManager(context);
        }
        return instance;
    }

    /** Registers the plugin id as the class className. */
    public static void register(int pluginId, String className) {
        ReceiverManager plugin = new ReceiverManager();
        plugin.id = pluginId;
        plugin.className = className;
        plugin.enabled = true;
        synchronized (PluginInvoker.plugins) {
            PluginInvoker.plugins.put(Integer.valueOf(pluginId), plugin);
        }
    }

    /** Starts the bus: the receivers of the registered plugins listen again. */
    public void start() {
        PluginInvoker.registerReceivers();
    }

    /** Registers again the receivers of plugin's filters (under its lock, as register does). */
    public void registerReceivers(ReceiverManager plugin) {
        if (plugin == null) {
            return;
        }
        synchronized (plugin) {
            ArrayList<ReceiverFilter> filters = plugin.filters;
            if (filters == null) {
                return;
            }
            plugin.filters = null;
            for (ReceiverFilter filter : filters) {
                plugin.register(filter);
            }
        }
    }

    public Pair<Integer, Object> invoke(int pluginId, String method, Class<?>[] types, Object[] args) {
        if (TextUtils.isEmpty(method)) {
            return new Pair<Integer, Object>(Integer.valueOf(1), null);
        }
        ReceiverManager plugin;
        synchronized (PluginInvoker.plugins) {
            plugin = PluginInvoker.plugins.get(Integer.valueOf(pluginId));
        }
        if (plugin == null || !plugin.enabled) {
            return new Pair<Integer, Object>(Integer.valueOf(3), null);
        }
        try {
            Class<?> cls = Class.forName(plugin.className);
            Object target = cls.getDeclaredMethod("getInstance", Context.class).invoke(null, context);
            return new Pair<Integer, Object>(Integer.valueOf(0), StatsReporter.invokeMethod(target, method, types, args));
        } catch (Throwable th) {
            StatsReporter.report();
            return new Pair<Integer, Object>(Integer.valueOf(3), null);
        }
    }

    /** invoke on the caller's thread, its answer told to callback. */
    public void invokeAsync(int pluginId, String method, Callback callback, Class<?>[] types, Object[] args) {
        if (callback != null) {
            callback.onBegin();
        }
        Pair<Integer, Object> answer = invoke(pluginId, method, types, args);
        if (callback != null) {
            if (answer.first.intValue() == 0) {
                callback.onEnd(answer.second);
            } else {
                callback.onError(answer.first);
            }
        }
    }
}
