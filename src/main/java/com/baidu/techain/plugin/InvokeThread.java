/*
 * Runs one cross-process plugin call on its own thread and reports the outcome through a callback.
 * The thread calls onBegin, sends the call through the content provider route with call type 0,
 * then passes a nonzero status to onError or the returned value to onEnd. A null callback simply
 * drops the result.
 */
package com.baidu.techain.plugin;

import android.content.Context;
import android.util.Pair;

import com.baidu.techain.ac.Callback;

final class InvokeThread extends Thread {
    final Callback callback;
    final Context context;
    final int pluginId;
    final String method;
    final Class[] paramTypes;
    final Object[] args;

    InvokeThread(Callback callback, Context context, int pluginId, String method, Class[] paramTypes, Object[] args) {
        this.callback = callback;
        this.context = context;
        this.pluginId = pluginId;
        this.method = method;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    @Override
    public final void run() {
        super.run();
        if (this.callback != null) {
            this.callback.onBegin();
        }
        Pair invokeViaProvider = PluginInvoker.invokeViaProvider(this.context, this.pluginId, 0, this.method, this.paramTypes, this.args);
        if (this.callback != null) {
            // Status 0 means success; any other code is handed to onError unchanged.
            if (((Integer) invokeViaProvider.first).intValue() != 0) {
                this.callback.onError(invokeViaProvider.first);
            } else {
                this.callback.onEnd(invokeViaProvider.second);
            }
        }
    }
}
