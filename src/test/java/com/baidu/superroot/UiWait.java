package com.baidu.superroot;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until work done on other threads has come back, or 5 s passed. */
public final class UiWait {

    public interface Check {
        boolean done();
    }

    private UiWait() {
    }

    public static boolean until(Check check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (check.done()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
