package com.daldato.optimizer.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Keeps the application for toasts that code without a Context of its own shows, from any thread.
 */
public class AppUtils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /** The toast is made on the main thread, whatever thread asks for it. */
    public static void showToast(final int resId, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sApp, resId, duration).show();
            }
        });
    }
}
