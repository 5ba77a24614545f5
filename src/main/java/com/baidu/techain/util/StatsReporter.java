package com.baidu.techain.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The call bus's helpers: which process a call comes from (the app's main process runs the
 * plugins; its other processes, named "package:name", reach them through TechainProvider), the
 * reflective call of a plugin method, and the names primitive parameter types travel under.
 */
public final class StatsReporter {

    private static final Class<?>[] PRIMITIVES = {boolean.class, byte.class, char.class, short.class,
            int.class, long.class, float.class, double.class};

    private StatsReporter() {
    }

    /** The SDK's error count of a caught failure; nothing is kept in this build. */
    public static void report() {
    }

    /** Whether the bus may run here: only the main process when mainOnly, else any of the app's. */
    public static boolean checkProcess(Context context, boolean mainOnly) {
        String name = getProcessName(context);
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String pkg = context.getPackageName();
        return name.equals(pkg) || (!mainOnly && name.startsWith(pkg + ":"));
    }

    /** 1 in the main process, 2 in another process of the app. */
    public static int getProcessType(Context context) {
        return isRemoteProcess(getProcessName(context)) ? 2 : 1;
    }

    /** The name of this process, "" when the system does not say. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static boolean isRemoteProcess(String processName) {
        return processName != null && processName.contains(":");
    }

    /** Calls method of target (declared or inherited, any access) with args. */
    public static Object invokeMethod(Object target, String method, Class<?>[] types, Object... args) throws Exception {
        Class<?>[] paramTypes = types == null ? new Class<?>[0] : types;
        Method m = null;
        for (Class<?> c = target.getClass(); c != null && m == null; c = c.getSuperclass()) {
            try {
                m = c.getDeclaredMethod(method, paramTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        if (m == null) {
            throw new NoSuchMethodException(method);
        }
        m.setAccessible(true);
        return m.invoke(target, args == null ? new Object[0] : args);
    }

    /** int.class for "int@@", the form a primitive parameter type crosses processes in. */
    public static Class<?> getPrimitiveClass(String name) {
        String plain = name.replace("@@", "");
        for (Class<?> c : PRIMITIVES) {
            if (c.getName().equals(plain)) {
                return c;
            }
        }
        return null;
    }

    public static String getPrimitiveName(Class<?> primitive) {
        return primitive.getName();
    }
}
