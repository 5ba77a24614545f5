package com.baidu.common.notification.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import android.content.Context;

/** Looks up the notification classes that a platform may lack; null where one is absent. */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** The no-argument constructor of cls. */
    public static Constructor<?> getConstructor(Class<?> cls) {
        try {
            return cls.getConstructor();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The (Context) constructor of the class className, a builder's. */
    public static Constructor<?> getConstructor(String className) {
        return constructor(className, Context.class);
    }

    /** The (Context, String) constructor of the class className. */
    public static Constructor<?> getContextStringConstructor(String className) {
        return constructor(className, Context.class, String.class);
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>... types) throws NoSuchMethodException {
        try {
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return cls.getDeclaredMethod(name, types);
        }
    }

    private static Constructor<?> constructor(String className, Class<?>... types) {
        try {
            return Class.forName(className).getConstructor(types);
        } catch (Throwable e) {
            return null;
        }
    }
}
