/*
 * Tracks one plugin's broadcast filters and shares one receiver per distinct filter key across all
 * plugins. Each instance keeps its own filter list, while the static map holds one TechainReceiver
 * per key built from the filter's sorted actions, categories, data types and schemes. register
 * adds a filter and creates a receiver only for a key not yet in the map. unregister removes
 * matching filters and drops the shared receiver only when no plugin in PluginInvoker.plugins
 * still has a filter with that key. Both need PluginManager.context for the platform register and
 * unregister calls.
 */
package com.baidu.techain.plugin;

import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.techain.Logger;
import com.baidu.techain.TechainReceiver;
import com.baidu.techain.util.StatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiverManager {
    /**
     * Shared by all instances and changed only under the class lock; keys come from
     * buildFilterKey.
     */
    private static Map<String, TechainReceiver> receivers = new HashMap<>();
    int id;
    /**
     * Read by PluginInvoker.invokeLocal as the name of the plugin class to load.
     */
    String className;
    public boolean enabled;
    /**
     * Null until the first register, and set back to null when unregister empties it.
     */
    public ArrayList<ReceiverFilter> filters;

    /**
     * Takes the instance lock and then the class lock, so the filter list and the shared map are
     * always changed in that order. An entry with a null IntentFilter is ignored.
     */
    public final synchronized void register(ReceiverFilter receiverFilter) {
        try {
            if (receiverFilter.filter != null) {
                if (this.filters == null) {
                    this.filters = new ArrayList<>();
                }
                for (int i = 0; i < this.filters.size(); i++) {
                    // An entry matching an existing one is dropped, so a plugin keeps one entry
                    // per id, component and tag for the same filter object.
                    if (receiverFilter.matches(this.filters.get(i))) {
                        return;
                    }
                }
                // The entry is added to this plugin's list even when a receiver for its key
                // already exists, so unregister can see that the key is still in use.
                this.filters.add(receiverFilter);
                String key = buildFilterKey(receiverFilter.filter);
                Logger.log();
                // "____" is the key of a filter with no actions, categories, types or schemes
                if (!TextUtils.isEmpty(key) && !key.equals("____")) {
                    synchronized (ReceiverManager.class) {
                        if (receivers.keySet().contains(key)) {
                            return;
                        }
                        // This exact key comes from action PACKAGE_REMOVED, no category, no type
                        // and scheme "package": the action, then "_" and "_", then "package". Such
                        // an entry stays in the filter list but gets no shared receiver here.
                        if ("android.intent.action.PACKAGE_REMOVED__package".equals(key)) {
                            return;
                        }
                        TechainReceiver receiver = new TechainReceiver();
                        // A failed registration is retried once after 3 seconds while the class
                        // lock is held. If the retry also throws, the outer catch reports it and
                        // the key is not stored.
                        boolean failed = true;
                        try {
                            PluginManager.context.registerReceiver(receiver, receiverFilter.filter);
                            failed = false;
                        } catch (Throwable e) {
                            // retried once below
                        }
                        if (failed) {
                            try {
                                Thread.sleep(3000L);
                            } catch (InterruptedException e) {
                                StatsReporter.report();
                            }
                            PluginManager.context.registerReceiver(receiver, receiverFilter.filter);
                        }
                        // The receiver is stored only after a registration succeeds.
                        receivers.put(key, receiver);
                    }
                }
            }
        } catch (Throwable e) {
            StatsReporter.report();
        }
    }

    /**
     * Removes this plugin's entries that match the given one. It then unregisters the shared
     * receiver for the key, unless an entry in the plugin table still uses that key.
     */
    public final synchronized void unregister(ReceiverFilter receiverFilter) {
        try {
            if (receiverFilter.filter != null) {
                if (this.filters != null) {
                    List<Integer> matching = new ArrayList<>();
                    for (int i = 0; i < this.filters.size(); i++) {
                        if (receiverFilter.matches(this.filters.get(i))) {
                            matching.add(Integer.valueOf(i));
                        }
                    }
                    for (Integer index : matching) {
                        int position = index;
                        this.filters.remove(position);
                    }
                    if (this.filters.size() == 0) {
                        this.filters = null;
                    }
                }
                // The key comes from the given filter rather than from removed entries, so it is
                // checked even when nothing matched.
                String key = buildFilterKey(receiverFilter.filter);
                Logger.log();
                if (!TextUtils.isEmpty(key) && !"android.intent.action.PACKAGE_REMOVED__package".equals(key)) {
                    HashMap<Integer, ReceiverManager> plugins = PluginInvoker.plugins;
                    // keep the receiver while any plugin still uses a filter with the same key
                    for (Integer pluginId : plugins.keySet()) {
                        ReceiverManager manager = plugins.get(pluginId.intValue());
                        if (manager != null && manager.filters != null && manager.filters.size() > 0) {
                            for (ReceiverFilter other : manager.filters) {
                                String otherKey = buildFilterKey(other.filter);
                                if (!TextUtils.isEmpty(otherKey) && otherKey.equals(key)) {
                                    Logger.log();
                                    return;
                                }
                            }
                        }
                    }
                    Logger.log();
                    // The map entry is removed only after unregisterReceiver returns.
                    synchronized (ReceiverManager.class) {
                        TechainReceiver receiver = receivers.get(key);
                        PluginManager.context.unregisterReceiver(receiver);
                        receivers.remove(key);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            StatsReporter.report();
        }
    }

    /**
     * Builds a canonical string for an IntentFilter from its actions, categories, data types and
     * schemes, in that order. Each group is sorted so declaration order does not matter, and an
     * empty group becomes "_". For example, a filter with only actions "b" and "a" gives "ab___".
     * A null filter or any throwable leaves the empty string.
     */
    private static String buildFilterKey(IntentFilter intentFilter) {
        String key = "";
        if (intentFilter == null) {
            return key;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            int countActions = intentFilter.countActions();
            if (countActions > 0) {
                List<String> actions = new ArrayList<>();
                for (int i = 0; i < countActions; i++) {
                    try {
                        String action = intentFilter.getAction(i);
                        // Empty strings are dropped, and a group whose entries are all empty gets
                        // "_" just like an empty group.
                        if (!TextUtils.isEmpty(action)) {
                            actions.add(action);
                        }
                    } catch (Throwable e) {
                        StatsReporter.report();
                    }
                }
                if (actions.size() > 0) {
                    Collections.sort(actions);
                    for (String action : actions) {
                        stringBuilder.append(action);
                    }
                } else {
                    stringBuilder.append("_");
                }
            } else {
                stringBuilder.append("_");
            }
            int countCategories = intentFilter.countCategories();
            if (countCategories > 0) {
                List<String> categories = new ArrayList<>();
                for (int i = 0; i < countCategories; i++) {
                    try {
                        String category = intentFilter.getCategory(i);
                        if (!TextUtils.isEmpty(category)) {
                            categories.add(category);
                        }
                    } catch (Throwable e) {
                        StatsReporter.report();
                    }
                }
                if (categories.size() > 0) {
                    Collections.sort(categories);
                    for (String category : categories) {
                        stringBuilder.append(category);
                    }
                } else {
                    stringBuilder.append("_");
                }
            } else {
                stringBuilder.append("_");
            }
            int countDataTypes = intentFilter.countDataTypes();
            if (countDataTypes > 0) {
                List<String> dataTypes = new ArrayList<>();
                for (int i = 0; i < countDataTypes; i++) {
                    try {
                        String dataType = intentFilter.getDataType(i);
                        if (!TextUtils.isEmpty(dataType)) {
                            dataTypes.add(dataType);
                        }
                    } catch (Throwable e) {
                        StatsReporter.report();
                    }
                }
                if (dataTypes.size() > 0) {
                    Collections.sort(dataTypes);
                    for (String dataType : dataTypes) {
                        stringBuilder.append(dataType);
                    }
                } else {
                    stringBuilder.append("_");
                }
            } else {
                stringBuilder.append("_");
            }
            int countDataSchemes = intentFilter.countDataSchemes();
            if (countDataSchemes > 0) {
                List<String> schemes = new ArrayList<>();
                for (int i = 0; i < countDataSchemes; i++) {
                    try {
                        String dataScheme = intentFilter.getDataScheme(i);
                        if (!TextUtils.isEmpty(dataScheme)) {
                            schemes.add(dataScheme);
                        }
                    } catch (Throwable e) {
                        StatsReporter.report();
                    }
                }
                if (schemes.size() > 0) {
                    Collections.sort(schemes);
                    for (String dataScheme : schemes) {
                        stringBuilder.append(dataScheme);
                    }
                } else {
                    stringBuilder.append("_");
                }
            } else {
                stringBuilder.append("_");
            }
            key = stringBuilder.toString();
        } catch (Throwable e) {
        }
        return key;
    }
}
