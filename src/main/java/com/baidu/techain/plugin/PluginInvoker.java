/*
 * Starts the plugin framework and calls plugin methods, either in this process or in another one
 * through the app's content provider. init configures and starts the manager on a background
 * thread. invokeSync and invokeAsync use the current process name to choose between calling the
 * PluginManager directly and sending the call to the provider. On the receiving side handleCall
 * rebuilds the parameter types and runs the call, either at once or by waiting for the async
 * result. Call results travel as an integer status paired with a value, where 0 means success.
 * PluginManager.context must be set, normally by init, before any call can be routed.
 */
package com.baidu.techain.plugin;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.techain.Logger;
import com.baidu.techain.Preferences;
import com.baidu.techain.TechainProvider;
import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.InitCallback;
import com.baidu.techain.util.StatsReporter;
import com.baidu.techain.util.ThreadPool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PluginInvoker {
    /**
     * Plugins keyed by id. invokeLocal and registerReceivers read this table, and
     * ReceiverManager.unregister scans it to see whether any plugin still uses a filter key.
     */
    public static HashMap<Integer, ReceiverManager> plugins = new HashMap<>();

    /**
     * Stores the context at once on the caller's thread and does the rest on a new thread, so the
     * callback fires on that thread. Startup fails with ERROR_PROCESS when the process check fails
     * or the process type is 2, and with ERROR_INNER on any throwable.
     */
    public static void init(final Context context, final String appKey, final String appSecret, final InitCallback initCallback) {
        try {
            // The context is set before the worker thread starts, so invokeAsync's polling loop
            // can find it even while manager startup is still running.
            PluginManager.context = context;
            new Thread(new Runnable() {

                public final void run() {
                    try {
                        if (!StatsReporter.checkProcess(context, true)) {
                            Logger.log();
                            if (initCallback != null) {
                                initCallback.onFailed(InitCallback.InitError.ERROR_PROCESS);
                            }
                            return;
                        } else if (StatsReporter.getProcessType(context) == 2) {
                            if (initCallback != null) {
                                initCallback.onFailed(InitCallback.InitError.ERROR_PROCESS);
                            }
                            return;
                        } else {
                            PluginManager manager = PluginManager.getInstance(context);
                            try {
                                // Credentials are saved only when both are non-empty and are not
                                // exactly the pair "3" and "APP_SECRET_PLACEHOLDER". They are
                                // joined by a hyphen: key "abc" and secret "xyz" are stored as
                                // "abc-xyz".
                                if (!(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || ("3".equals(appKey) && "APP_SECRET_PLACEHOLDER".equals(appSecret)))) {
                                    Preferences preferences = manager.preferences;
                                    preferences.editor.putString("svi", appKey + "-" + appSecret);
                                    preferences.editor.commit();
                                }
                            } catch (Throwable e) {
                                StatsReporter.report();
                            }
                            // start runs even when credentials were skipped, and onSuccess is
                            // called only after start returns without throwing.
                            manager.start();
                            if (initCallback != null) {
                                initCallback.onSuccess();
                                return;
                            }
                            return;
                        }
                    } catch (Throwable e) {
                        StatsReporter.report();
                        if (initCallback != null) {
                            initCallback.onFailed(InitCallback.InitError.ERROR_INNER);
                        }
                    }
                }
            }).start();
        } catch (Throwable e) {
            StatsReporter.report();
            if (initCallback != null) {
                initCallback.onFailed(InitCallback.InitError.ERROR_INNER);
            }
        }
    }

    /**
     * Hands each plugin's ReceiverManager from the shared table to the manager for registration;
     * requires PluginManager.context to be set.
     */
    public static void registerReceivers() {
        PluginManager manager = PluginManager.getInstance(PluginManager.context);
        HashMap<Integer, ReceiverManager> pluginsById = plugins;
        for (Integer pluginId : pluginsById.keySet()) {
            manager.registerReceivers(pluginsById.get(Integer.valueOf(pluginId.intValue())));
        }
    }

    /**
     * Routes the call by process name. When the name counts as remote, the call goes to the
     * provider. Otherwise it runs through the local PluginManager. Returns status 4 when there is
     * no context, 11 when the process check fails and 3 when anything throws.
     */
    public static Pair<Integer, Object> invokeSync(int pluginId, String methodName, Class<?>[] paramTypes, Object... args) {
        if (PluginManager.context == null) {
            return new Pair<>(Integer.valueOf(4), null);
        }
        try {
            if (!StatsReporter.checkProcess(PluginManager.context, false)) {
                Logger.log();
                return new Pair<>(Integer.valueOf(11), null);
            }
            String processName = StatsReporter.getProcessName(PluginManager.context);
            // An empty process name falls back on the package name. If that counts as remote, the
            // call is refused with status 5; otherwise it runs locally.
            if (TextUtils.isEmpty(processName)) {
                if (StatsReporter.isRemoteProcess(PluginManager.context.getPackageName())) {
                    return new Pair<>(Integer.valueOf(5), null);
                }
                Logger.log();
                return PluginManager.getInstance(PluginManager.context).invoke(pluginId, methodName, paramTypes, args);
            } else if (StatsReporter.isRemoteProcess(processName)) {
                Logger.log();
                // Sends call type 1, so handleCall on the far side runs the call synchronously.
                return invokeViaProvider(PluginManager.context, pluginId, 1, methodName, paramTypes, args);
            } else {
                Logger.log();
                return PluginManager.getInstance(PluginManager.context).invoke(pluginId, methodName, paramTypes, args);
            }
        } catch (Throwable e) {
            StatsReporter.report();
            return new Pair<>(Integer.valueOf(3), null);
        }
    }

    /**
     * Calls the plugin directly, bypassing PluginManager. It loads the class named by the plugin's
     * ReceiverManager, gets an instance through its static getInstance(Context) and invokes the
     * method on it by reflection. Returns status 1 for an empty method name, and 3 when the table
     * is empty, the id is unknown or any step throws.
     */
    private static Pair<Integer, Object> invokeLocal(int pluginId, String methodName, Class<?>[] paramTypes, Object... args) {
        if (TextUtils.isEmpty(methodName)) {
            return new Pair<>(Integer.valueOf(1), null);
        }
        try {
            if (plugins == null || plugins.size() == 0) {
                return new Pair<>(Integer.valueOf(3), null);
            }
            ReceiverManager receiverManager = plugins.get(Integer.valueOf(pluginId));
            if (receiverManager != null) {
                ClassLoader classLoader = receiverManager.getClass().getClassLoader();
                // Loads through the class loader of the ReceiverManager object's own class.
                Class pluginClass = classLoader.loadClass(receiverManager.className);
                Method getInstance = pluginClass.getDeclaredMethod("getInstance", new Class[]{Context.class});
                // getInstance is static, so reflection ignores the class object passed as the
                // receiver.
                Object pluginInstance = getInstance.invoke(pluginClass, new Object[]{PluginManager.context});
                Integer status = Integer.valueOf(0);
                // The value comes from StatsReporter.invokeMethod; if that throws, the catch below
                // yields status 3 instead of 0.
                Object value = StatsReporter.invokeMethod(pluginInstance, methodName, paramTypes, args);
                return new Pair<>(status, value);
            }
        } catch (Throwable e) {
            StatsReporter.report();
        }
        return new Pair<>(Integer.valueOf(3), null);
    }

    /**
     * Queues the routing work on the shared thread pool and returns true once it is queued, or
     * false if queueing throws. The outcome arrives later through the callback. Routing mirrors
     * invokeSync, but remote-process calls go through invokeViaProviderAsync and local calls go to
     * PluginManager.invokeAsync.
     */
    public static boolean invokeAsync(final int pluginId, final String methodName, final Callback callback, final Class<?>[] paramTypes, final Object... args) {
        try {
            ThreadPool.getInstance().execute(new Runnable() {
                public final void run() {
                    try {
                        Context context = PluginManager.context;
                        if (context == null) {
                            // wait up to one second for the context to be set
                            for (int attempt = 0; attempt < 20; attempt++) {
                                try {
                                    Thread.sleep(50L);
                                } catch (InterruptedException e) {
                                    StatsReporter.report();
                                }
                                context = PluginManager.context;
                                if (context != null) {
                                    break;
                                }
                            }
                            // After 20 polls of 50 ms with no context, the callback gets status 4.
                            if (context == null) {
                                Logger.log();
                                if (callback != null) {
                                    callback.onError(4);
                                }
                                return;
                            }
                        }
                        // From here the routing matches invokeSync. The callback gets status 11
                        // for a failed process check and 5 for an empty process name whose package
                        // counts as remote.
                        if (!StatsReporter.checkProcess(PluginManager.context, false)) {
                            Logger.log();
                            if (callback != null) {
                                callback.onError(11);
                            }
                        } else {
                            String processName = StatsReporter.getProcessName(PluginManager.context);
                            if (TextUtils.isEmpty(processName)) {
                                if (StatsReporter.isRemoteProcess(PluginManager.context.getPackageName())) {
                                    if (callback != null) {
                                        callback.onError(5);
                                    }
                                } else {
                                    Logger.log();
                                    // Reads the static instance instead of calling getInstance, so
                                    // this path waits for a manager created elsewhere, for example
                                    // by init. With no manager after one second, the callback gets
                                    // status 11.
                                    PluginManager manager = PluginManager.instance;
                                    if (manager == null) {
                                        // wait up to one second for the manager to be created
                                        for (int attempt = 0; attempt < 20; attempt++) {
                                            try {
                                                Thread.sleep(50L);
                                            } catch (InterruptedException e) {
                                                StatsReporter.report();
                                            }
                                            manager = PluginManager.instance;
                                            if (manager != null) {
                                                break;
                                            }
                                        }
                                        if (manager == null) {
                                            if (callback != null) {
                                                callback.onError(11);
                                            }
                                            return;
                                        }
                                    }
                                    // Status and result come back through the callback that is
                                    // handed to the manager.
                                    manager.invokeAsync(pluginId, methodName, callback, paramTypes, args);
                                }
                            } else if (StatsReporter.isRemoteProcess(processName)) {
                                Logger.log();
                                invokeViaProviderAsync(PluginManager.context, pluginId, methodName, callback, paramTypes, args);
                            } else {
                                Logger.log();
                                // Same wait-for-manager rule as the empty-process-name branch
                                // above.
                                PluginManager manager = PluginManager.instance;
                                if (manager == null) {
                                    // wait up to one second for the manager to be created
                                    for (int attempt = 0; attempt < 20; attempt++) {
                                        try {
                                            Thread.sleep(50L);
                                        } catch (InterruptedException e) {
                                            StatsReporter.report();
                                        }
                                        manager = PluginManager.instance;
                                        if (manager != null) {
                                            break;
                                        }
                                    }
                                    if (manager == null) {
                                        if (callback != null) {
                                            callback.onError(11);
                                        }
                                        return;
                                    }
                                }
                                manager.invokeAsync(pluginId, methodName, callback, paramTypes, args);
                            }
                        }
                    } catch (Throwable e) {
                        // Exceptions inside the pooled task are only reported; no callback method
                        // is called for them.
                        StatsReporter.report();
                    }
                }
            });
            return true;
        } catch (Throwable e) {
            StatsReporter.report();
            return false;
        }
    }

    /**
     * Provider-side handler. It accepts only the method name "invokeMethod" (status 2 otherwise)
     * and reads an InvokeParcel from the "args" extra. The reply holds an int "status" and, once
     * decoding succeeds, a "result" parcel carrying the value. Status 7 means decoding or the call
     * threw, and 10 means the extras were null.
     */
    public static Bundle handleCall(String method, Bundle extras) {
        Bundle reply = new Bundle();
        try {
            Logger.log();
            if (!"invokeMethod".equals(method)) {
                reply.putInt("status", 2);
                return reply;
            }
            if (extras != null) {
                InvokeParcel result = new InvokeParcel();
                try {
                    // The class loader must be set before getParcelable so the Bundle can rebuild
                    // the InvokeParcel class.
                    extras.setClassLoader(TechainProvider.class.getClassLoader());
                    // If "args" is absent this is null, reading pluginId then throws, and the
                    // reply gets status 7.
                    InvokeParcel request = (InvokeParcel) extras.getParcelable("args");
                    int pluginId = request.pluginId;
                    int callType = request.callType;
                    String methodName = request.methodName;
                    Object[] typeNames = request.paramTypes;
                    Class[] paramTypes = null;
                    if (typeNames != null) {
                        paramTypes = new Class[typeNames.length];
                        for (int i = 0; i < typeNames.length; i++) {
                            String typeName = (String) typeNames[i];
                            // primitive types arrive as their name followed by "@@"
                            if (TextUtils.isEmpty(typeName) || !typeName.contains("@@")) {
                                paramTypes[i] = Class.forName((String) typeNames[i]);
                            } else {
                                Class primitive = StatsReporter.getPrimitiveClass(typeName);
                                if (primitive != null) {
                                    Logger.log();
                                    paramTypes[i] = primitive;
                                }
                            }
                        }
                    }
                    Object[] args = request.args;
                    // Call type 1 is the synchronous form sent by invokeSync. Call type 0 comes
                    // from InvokeThread and is served through invokeAsync while this thread
                    // blocks.
                    if (callType == 1) {
                        Pair pair;
                        // For plugin 1 and method "xgz", the call skips invokeSync's routing and
                        // goes straight to invokeLocal.
                        if (pluginId == 1 && "xgz".equals(methodName)) {
                            pair = invokeLocal(pluginId, methodName, paramTypes, args);
                        } else {
                            pair = invokeSync(pluginId, methodName, paramTypes, args);
                        }
                        // The value is copied into the result parcel only on status 0.
                        reply.putInt("status", ((Integer) pair.first).intValue());
                        if (((Integer) pair.first).intValue() == 0) {
                            result.result = pair.second;
                        }
                    } else if (callType == 0) {
                        // The latch lets this thread wait for the async callback. The one-element
                        // array is a mutable timed-out flag that the anonymous callback can read.
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        final boolean[] timedOut = new boolean[1];
                        invokeAsync(pluginId, methodName, new Callback() {

                            public final Object onError(Object... objects) {
                                try {
                                    // Checking the flag under the reply lock keeps a late callback
                                    // from overwriting the timeout status once the wait has given
                                    // up.
                                    synchronized (reply) {
                                        if (!timedOut[0]) {
                                            // onError receives the status code as its first
                                            // argument.
                                            reply.putInt("status", ((Integer) objects[0]).intValue());
                                        }
                                    }
                                    Logger.log();
                                } catch (Throwable e) {
                                    StatsReporter.report();
                                } finally {
                                    // Counting down in finally releases the waiting thread even if
                                    // writing the reply throws.
                                    countDownLatch.countDown();
                                }
                                return null;
                            }

                            public final Object onEnd(Object... objects) {
                                try {
                                    synchronized (reply) {
                                        if (!timedOut[0]) {
                                            reply.putInt("status", 0);
                                            result.result = objects[0];
                                        }
                                    }
                                } catch (Throwable e) {
                                    StatsReporter.report();
                                } finally {
                                    countDownLatch.countDown();
                                }
                                return null;
                            }
                        }, paramTypes, args);
                        boolean done = false;
                        try {
                            // Waits at most 180000 ms, which is three minutes.
                            done = countDownLatch.await(180000, TimeUnit.MILLISECONDS);
                        } catch (Throwable e) {
                            StatsReporter.report();
                        }
                        synchronized (reply) {
                            // If the wait timed out or was interrupted, done stays false and the
                            // status becomes 3 under the same lock. A callback that arrives later
                            // then leaves the reply alone.
                            if (!done) {
                                timedOut[0] = true;
                                reply.putInt("status", 3);
                            }
                        }
                    }
                    Logger.log();
                    // The result parcel is attached whatever the status, so the caller reads it
                    // only after checking for status 0.
                    reply.putParcelable("result", result);
                    return reply;
                } catch (Throwable e) {
                    StatsReporter.report();
                    reply.putParcelable("result", result);
                    reply.putInt("status", 7);
                    return reply;
                }
            }
        } catch (Throwable e) {
            StatsReporter.report();
        }
        reply.putInt("status", 10);
        return reply;
    }

    static Pair<Integer, Object> invokeViaProvider(Context context, int pluginId, int callType, String methodName, Class<?>[] paramTypes, Object... args) {
        if (TextUtils.isEmpty(methodName)) {
            return Pair.create(Integer.valueOf(1), null);
        }
        try {
            InvokeParcel request = new InvokeParcel();
            request.pluginId = pluginId;
            request.methodName = methodName;
            request.callType = callType;
            if (paramTypes != null) {
                Object[] typeNames = new Object[paramTypes.length];
                for (int i = 0; i < paramTypes.length; i++) {
                    // Class.forName cannot find primitive classes, so each one is sent as its name
                    // plus "@@" and resolved on the far side by getPrimitiveClass. If
                    // getPrimitiveName gives an empty name, the slot stays null.
                    if (paramTypes[i].isPrimitive()) {
                        String primitiveName = StatsReporter.getPrimitiveName(paramTypes[i]);
                        if (!TextUtils.isEmpty(primitiveName)) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(primitiveName);
                            stringBuilder.append("@@");
                            typeNames[i] = stringBuilder.toString();
                        }
                    } else {
                        typeNames[i] = paramTypes[i].getName(); // the form Class.forName reads back in handleCall
                    }
                }
                request.paramTypes = typeNames;
            }
            request.args = args;
            Bundle extras = new Bundle();
            extras.putParcelable("args", request);
            StringBuilder uriBuilder = new StringBuilder("content://");
            uriBuilder.append(context.getPackageName());
            uriBuilder.append(".techain.ac.provider");
            Uri uri = Uri.parse(uriBuilder.toString());
            Bundle reply = null;
            // ContentResolver.call exists only from API level 11. Older releases reach the
            // provider's call method through the IContentProvider held in the client's
            // mContentProvider field. Failures there give status 9, and the client is released in
            // finally.
            if (Build.VERSION.SDK_INT < 11) {
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                // A null client means no provider was found for the URI, so status 3 is returned.
                if (client == null) {
                    return Pair.create(Integer.valueOf(3), null);
                }
                try {
                    Field providerField = ContentProviderClient.class.getDeclaredField("mContentProvider");
                    if (!providerField.isAccessible()) {
                        providerField.setAccessible(true);
                    }
                    Object provider = providerField.get(client);
                    // If the field holds null, reply stays null and status 3 is returned below.
                    if (provider != null) {
                        Method callMethod = Class.forName("android.content.IContentProvider").getDeclaredMethod("call", new Class[]{String.class, String.class, Bundle.class});
                        if (!callMethod.isAccessible()) {
                            callMethod.setAccessible(true);
                        }
                        reply = (Bundle) callMethod.invoke(provider, new Object[]{"invokeMethod", null, extras});
                    }
                } catch (Throwable e) {
                    StatsReporter.report();
                    return Pair.create(Integer.valueOf(9), null);
                } finally {
                    client.release();
                }
            } else {
                // On API level 11 and later, the public ContentResolver.call reaches the same
                // provider.
                reply = context.getContentResolver().call(uri, "invokeMethod", null, extras);
            }
            if (reply == null) {
                return Pair.create(Integer.valueOf(3), null);
            }
            // Same class-loader step as in handleCall, needed to read the "result" parcel back.
            reply.setClassLoader(InvokeParcel.class.getClassLoader());
            Integer status = Integer.valueOf(reply.getInt("status"));
            // The result parcel is read only on status 0; on any other status the value is null.
            InvokeParcel response = status.intValue() == 0 ? (InvokeParcel) reply.getParcelable("result") : null;
            return Pair.create(status, response == null ? null : response.result);
        } catch (Throwable e) {
            StatsReporter.report();
            return Pair.create(Integer.valueOf(3), null);
        }
    }

    /**
     * An empty method name gives onError(1) at once on the calling thread; otherwise a new
     * InvokeThread makes the blocking provider call. If starting the thread throws, the callback
     * gets status 3, and any exception from that callback is swallowed so the failure is still
     * reported.
     */
    private static void invokeViaProviderAsync(Context context, int pluginId, String methodName, Callback callback, Class[] paramTypes, Object[] args) {
        try {
            if (TextUtils.isEmpty(methodName)) {
                if (callback != null) {
                    callback.onError(1);
                }
            } else {
                new InvokeThread(callback, context, pluginId, methodName, paramTypes, args).start();
            }
        } catch (Throwable e) {
            if (callback != null) {
                try {
                    callback.onError(3);
                } catch (Throwable ignored) {
                }
            }
            StatsReporter.report();
        }
    }
}
