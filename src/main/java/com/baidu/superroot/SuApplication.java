package com.baidu.superroot;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application object: keeps the one instance for code that has no Context of its own.
 */
public class SuApplication extends Application {

    private static SuApplication sInstance;
    private static Handler sMainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static SuApplication getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        return sInstance;
    }

    /**
     * Shows a toast from any thread: the toast itself is always made on the main thread.
     */
    public static void toast(final String text, final int duration) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sInstance, text, duration).show();
            }
        });
    }
}
