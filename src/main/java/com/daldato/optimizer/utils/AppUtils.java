package com.daldato.optimizer.utils;

import android.app.Application;

import com.baidu.superroot.SuApplication;

/**
 * Keeps the application for toasts that code without a Context of its own shows, from any thread.
 */
public class AppUtils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /** The toast is made on the main thread (SuApplication.toast), whatever thread asks for it. */
    public static void showToast(int resId, int duration) {
        SuApplication.toast(sApp.getString(resId), duration);
    }
}
