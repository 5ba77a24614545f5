/*
 * Describes one broadcast registration requested by a plugin: its id, IntentFilter, component name
 * and tag. ReceiverManager uses matches both to skip duplicate registrations and to find entries
 * to remove.
 */
package com.baidu.techain.plugin;

import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.techain.util.StatsReporter;

public final class ReceiverFilter {
    public String pluginId;
    public IntentFilter filter;
    public String componentName;
    public String tag;

    public ReceiverFilter(String pluginId, IntentFilter intentFilter, String componentName, String tag) {
        this.pluginId = pluginId;
        this.filter = intentFilter;
        this.componentName = componentName;
        this.tag = tag;
    }

    /**
     * Returns true when the other entry's id, component and tag are non-empty and equal to this
     * one's, and the two IntentFilters are the same object or either one is null. Distinct filters
     * with equal content do not match. Any throwable gives false.
     */
    public final boolean matches(ReceiverFilter receiverFilter) {
        try {
            if (receiverFilter == null || TextUtils.isEmpty(receiverFilter.pluginId) || TextUtils.isEmpty(receiverFilter.componentName) || TextUtils.isEmpty(receiverFilter.tag)) {
                return false;
            }
            if (receiverFilter.pluginId.equals(this.pluginId) && receiverFilter.componentName.equals(this.componentName) && receiverFilter.tag.equals(this.tag)) {
                if (!(receiverFilter.filter == null || this.filter == null || this.filter == receiverFilter.filter)) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Throwable e) {
            StatsReporter.report();
            return false;
        }
    }

    @Override
    public final String toString() {
        // The empty fallback is returned only if building the string throws.
        String fallback = "";
        try {
            StringBuilder stringBuilder = new StringBuilder("PluginloaderIntentFilter:");
            stringBuilder.append(this.pluginId);
            stringBuilder.append("-");
            stringBuilder.append(this.componentName);
            stringBuilder.append("-");
            stringBuilder.append(this.tag);
            stringBuilder.append("-");
            stringBuilder.append(this.filter);
            return stringBuilder.toString();
        } catch (Throwable e) {
            return fallback;
        }
    }
}
