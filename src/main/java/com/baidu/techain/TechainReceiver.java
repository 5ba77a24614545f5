package com.baidu.techain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.techain.plugin.PluginInvoker;
import com.baidu.techain.plugin.ReceiverFilter;
import com.baidu.techain.plugin.ReceiverManager;
import com.baidu.techain.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver that ReceiverManager registers for the plugins' filters: a broadcast goes to each
 * plugin filter it matches, as the method (tag) of a new instance of its class (componentName),
 * called with (Context, Intent).
 */
public class TechainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ReceiverFilter> matched = new ArrayList<ReceiverFilter>();
        synchronized (PluginInvoker.plugins) {
            for (ReceiverManager plugin : PluginInvoker.plugins.values()) {
                if (plugin.enabled && plugin.filters != null) {
                    for (ReceiverFilter f : plugin.filters) {
                        if (f.filter.match(context.getContentResolver(), intent, false, "TechainReceiver") >= 0) {
                            matched.add(f);
                        }
                    }
                }
            }
        }
        for (ReceiverFilter f : matched) {
            try {
                Object target = Class.forName(f.componentName).getDeclaredConstructor().newInstance();
                StatsReporter.invokeMethod(target, f.tag, new Class[] {Context.class, Intent.class}, context, intent);
            } catch (Throwable th) {
                StatsReporter.report();
            }
        }
    }
}
