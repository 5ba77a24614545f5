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
    public static HashMap<Integer, ReceiverManager> plugins = new HashMap<>();

    public static void init(final Context context, final String str, final String str2, final InitCallback initCallback) {
        try {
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
                                if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || ("3".equals(str) && "APP_SECRET_PLACEHOLDER".equals(str2)))) {
                                    Preferences preferences = manager.preferences;
                                    preferences.editor.putString("svi", str + "-" + str2);
                                    preferences.editor.commit();
                                }
                            } catch (Throwable th) {
                                StatsReporter.report();
                            }
                            manager.start();
                            if (initCallback != null) {
                                initCallback.onSuccess();
                                return;
                            }
                            return;
                        }
                    } catch (Throwable th2) {
                        StatsReporter.report();
                        if (initCallback != null) {
                            initCallback.onFailed(InitCallback.InitError.ERROR_INNER);
                        }
                    }
                }
            }).start();
        } catch (Throwable th) {
            StatsReporter.report();
            if (initCallback != null) {
                initCallback.onFailed(InitCallback.InitError.ERROR_INNER);
            }
        }
    }

    public static void registerReceivers() {
        PluginManager manager = PluginManager.getInstance(PluginManager.context);
        HashMap<Integer, ReceiverManager> hashMap = plugins;
        for (Integer intValue : hashMap.keySet()) {
            manager.registerReceivers(hashMap.get(Integer.valueOf(intValue.intValue())));
        }
    }

    public static Pair<Integer, Object> invokeSync(int i, String str, Class<?>[] clsArr, Object... objArr) {
        if (PluginManager.context == null) {
            return new Pair<>(Integer.valueOf(4), null);
        }
        try {
            if (!StatsReporter.checkProcess(PluginManager.context, false)) {
                Logger.log();
                return new Pair<>(Integer.valueOf(11), null);
            }
            String processName = StatsReporter.getProcessName(PluginManager.context);
            if (TextUtils.isEmpty(processName)) {
                if (StatsReporter.isRemoteProcess(PluginManager.context.getPackageName())) {
                    return new Pair<>(Integer.valueOf(5), null);
                }
                Logger.log();
                return PluginManager.getInstance(PluginManager.context).invoke(i, str, clsArr, objArr);
            } else if (StatsReporter.isRemoteProcess(processName)) {
                Logger.log();
                return invokeViaProvider(PluginManager.context, i, 1, str, clsArr, objArr);
            } else {
                Logger.log();
                return PluginManager.getInstance(PluginManager.context).invoke(i, str, clsArr, objArr);
            }
        } catch (Throwable th) {
            StatsReporter.report();
            return new Pair<>(Integer.valueOf(3), null);
        }
    }

    private static Pair<Integer, Object> invokeLocal(int i, String str, Class<?>[] clsArr, Object... objArr) {
        if (TextUtils.isEmpty(str)) {
            return new Pair<>(Integer.valueOf(1), null);
        }
        try {
            if (plugins == null || plugins.size() == 0) {
                return new Pair<>(Integer.valueOf(3), null);
            }
            ReceiverManager receiverManager = plugins.get(Integer.valueOf(i));
            if (receiverManager != null) {
                ClassLoader classLoader = receiverManager.getClass().getClassLoader();
                Class loadClass = classLoader.loadClass(receiverManager.className);
                Method declaredMethod = loadClass.getDeclaredMethod("getInstance", new Class[]{Context.class});
                Object invoke = declaredMethod.invoke(loadClass, new Object[]{PluginManager.context});
                Integer valueOf = Integer.valueOf(0);
                Object obj = StatsReporter.invokeMethod(invoke, str, clsArr, objArr);
                return new Pair<>(valueOf, obj);
            }
        } catch (Throwable th) {
            StatsReporter.report();
        }
        return new Pair<>(Integer.valueOf(3), null);
    }

    public static boolean invokeAsync(final int i, final String str, final Callback callback, final Class<?>[] clsArr, final Object... objArr) {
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
                            if (context == null) {
                                Logger.log();
                                if (callback != null) {
                                    callback.onError(4);
                                }
                                return;
                            }
                        }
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
                                    manager.invokeAsync(i, str, callback, clsArr, objArr);
                                }
                            } else if (StatsReporter.isRemoteProcess(processName)) {
                                Logger.log();
                                invokeViaProviderAsync(PluginManager.context, i, str, callback, clsArr, objArr);
                            } else {
                                Logger.log();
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
                                manager.invokeAsync(i, str, callback, clsArr, objArr);
                            }
                        }
                    } catch (Throwable th) {
                        StatsReporter.report();
                    }
                }
            });
            return true;
        } catch (Throwable th) {
            StatsReporter.report();
            return false;
        }
    }

    public static Bundle handleCall(String str, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            Logger.log();
            if (!"invokeMethod".equals(str)) {
                bundle2.putInt("status", 2);
                return bundle2;
            }
            if (bundle != null) {
                InvokeParcel result = new InvokeParcel();
                try {
                    bundle.setClassLoader(TechainProvider.class.getClassLoader());
                    InvokeParcel request = (InvokeParcel) bundle.getParcelable("args");
                    int i = request.pluginId;
                    int i2 = request.callType;
                    String str2 = request.methodName;
                    Object[] objArr = request.paramTypes;
                    Class[] clsArr = null;
                    if (objArr != null) {
                        clsArr = new Class[objArr.length];
                        for (int i3 = 0; i3 < objArr.length; i3++) {
                            String str3 = (String) objArr[i3];
                            // primitive types arrive as their name followed by "@@"
                            if (TextUtils.isEmpty(str3) || !str3.contains("@@")) {
                                clsArr[i3] = Class.forName((String) objArr[i3]);
                            } else {
                                Class primitive = StatsReporter.getPrimitiveClass(str3);
                                if (primitive != null) {
                                    StringBuilder stringBuilder2 = new StringBuilder();
                                    stringBuilder2.append("convert back class name ");
                                    stringBuilder2.append(primitive.getCanonicalName());
                                    Logger.log();
                                    clsArr[i3] = primitive;
                                }
                            }
                        }
                    }
                    Object[] objArr2 = request.args;
                    if (i2 == 1) {
                        Pair pair;
                        if (i == 1 && "xgz".equals(str2)) {
                            pair = invokeLocal(i, str2, clsArr, objArr2);
                        } else {
                            pair = invokeSync(i, str2, clsArr, objArr2);
                        }
                        bundle2.putInt("status", ((Integer) pair.first).intValue());
                        if (((Integer) pair.first).intValue() == 0) {
                            result.result = pair.second;
                        }
                    } else if (i2 == 0) {
                        final Bundle bundle3 = bundle2;
                        final InvokeParcel result2 = result;
                        final String str4 = str2;
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        final boolean[] timedOut = new boolean[1];
                        invokeAsync(i, str2, new Callback() {

                            public final Object onError(Object... objArr) {
                                try {
                                    synchronized (bundle3) {
                                        if (!timedOut[0]) {
                                            bundle3.putInt("status", ((Integer) objArr[0]).intValue());
                                        }
                                    }
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(str4);
                                    stringBuilder.append("onError ");
                                    stringBuilder.append(String.valueOf(objArr[0]));
                                    Logger.log();
                                } catch (Throwable th) {
                                    StatsReporter.report();
                                } finally {
                                    countDownLatch.countDown();
                                }
                                return null;
                            }

                            public final Object onEnd(Object... objArr) {
                                try {
                                    synchronized (bundle3) {
                                        if (!timedOut[0]) {
                                            bundle3.putInt("status", 0);
                                            result2.result = objArr[0];
                                        }
                                    }
                                } catch (Throwable th) {
                                    StatsReporter.report();
                                } finally {
                                    countDownLatch.countDown();
                                }
                                return null;
                            }
                        }, clsArr, objArr2);
                        boolean done = false;
                        try {
                            done = countDownLatch.await(180000, TimeUnit.MILLISECONDS);
                        } catch (Throwable th) {
                            StatsReporter.report();
                        }
                        synchronized (bundle3) {
                            if (!done) {
                                timedOut[0] = true;
                                bundle3.putInt("status", 3);
                            }
                        }
                    }
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("return bundle");
                    stringBuilder3.append(bundle2.getInt("status"));
                    Logger.log();
                    bundle2.putParcelable("result", result);
                    return bundle2;
                } catch (Throwable th) {
                    StatsReporter.report();
                    bundle2.putParcelable("result", result);
                    bundle2.putInt("status", 7);
                    return bundle2;
                }
            }
        } catch (Throwable th2) {
            StatsReporter.report();
        }
        bundle2.putInt("status", 10);
        return bundle2;
    }

    static Pair<Integer, Object> invokeViaProvider(Context context, int i, int i2, String str, Class<?>[] clsArr, Object... objArr) {
        Class[] clsArr2 = clsArr;
        if (TextUtils.isEmpty(str)) {
            return Pair.create(Integer.valueOf(1), null);
        }
        try {
            InvokeParcel request = new InvokeParcel();
            request.pluginId = i;
            request.methodName = str;
            request.callType = i2;
            if (clsArr2 != null) {
                Object[] objArr2 = new Object[clsArr2.length];
                for (int i3 = 0; i3 < clsArr2.length; i3++) {
                    if (clsArr2[i3].isPrimitive()) {
                        String primitiveName = StatsReporter.getPrimitiveName(clsArr2[i3]);
                        if (!TextUtils.isEmpty(primitiveName)) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(primitiveName);
                            stringBuilder.append("@@");
                            objArr2[i3] = stringBuilder.toString();
                        }
                    } else {
                        objArr2[i3] = clsArr2[i3].getName(); // the form Class.forName reads back in handleCall
                    }
                }
                request.paramTypes = objArr2;
            }
            request.args = objArr;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", request);
            StringBuilder stringBuilder2 = new StringBuilder("content://");
            stringBuilder2.append(context.getPackageName());
            stringBuilder2.append(".techain.ac.provider");
            Uri parse = Uri.parse(stringBuilder2.toString());
            Bundle call = null;
            if (Build.VERSION.SDK_INT < 11) {
                ContentProviderClient acquireContentProviderClient = context.getContentResolver().acquireContentProviderClient(parse);
                if (acquireContentProviderClient == null) {
                    return Pair.create(Integer.valueOf(3), null);
                }
                try {
                    Field declaredField = ContentProviderClient.class.getDeclaredField("mContentProvider");
                    if (!declaredField.isAccessible()) {
                        declaredField.setAccessible(true);
                    }
                    Object obj = declaredField.get(acquireContentProviderClient);
                    if (obj != null) {
                        Method declaredMethod = Class.forName("android.content.IContentProvider").getDeclaredMethod("call", new Class[]{String.class, String.class, Bundle.class});
                        if (!declaredMethod.isAccessible()) {
                            declaredMethod.setAccessible(true);
                        }
                        call = (Bundle) declaredMethod.invoke(obj, new Object[]{"invokeMethod", null, bundle});
                    }
                } catch (Throwable th) {
                    StatsReporter.report();
                    return Pair.create(Integer.valueOf(9), null);
                } finally {
                    acquireContentProviderClient.release();
                }
            } else {
                call = context.getContentResolver().call(parse, "invokeMethod", null, bundle);
            }
            if (call == null) {
                return Pair.create(Integer.valueOf(3), null);
            }
            call.setClassLoader(InvokeParcel.class.getClassLoader());
            Integer valueOf2 = Integer.valueOf(call.getInt("status"));
            InvokeParcel response = valueOf2.intValue() == 0 ? (InvokeParcel) call.getParcelable("result") : null;
            return Pair.create(valueOf2, response == null ? null : response.result);
        } catch (Throwable th3) {
            StatsReporter.report();
            return Pair.create(Integer.valueOf(3), null);
        }
    }

    private static void invokeViaProviderAsync(Context context, int i, String str, Callback callback, Class[] clsArr, Object[] objArr) {
        try {
            if (TextUtils.isEmpty(str)) {
                if (callback != null) {
                    callback.onError(1);
                }
            } else {
                new InvokeThread(callback, context, i, str, clsArr, objArr).start();
            }
        } catch (Throwable th) {
            if (callback != null) {
                try {
                    callback.onError(3);
                } catch (Throwable th2) {
                }
            }
            StatsReporter.report();
        }
    }
}
