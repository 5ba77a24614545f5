package com.baidu.techain.plugin;

import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.techain.util.StatsReporter;

public final class ReceiverFilter {
    public String pluginId;
    public IntentFilter filter;
    public String componentName;
    public String tag;

    public ReceiverFilter(String str, IntentFilter intentFilter, String str2, String str3) {
        this.pluginId = str;
        this.filter = intentFilter;
        this.componentName = str2;
        this.tag = str3;
    }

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
        } catch (Throwable th) {
            StatsReporter.report();
            return false;
        }
    }

    @Override
    public final String toString() {
        String str = "";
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
        } catch (Throwable th) {
            return str;
        }
    }
}
