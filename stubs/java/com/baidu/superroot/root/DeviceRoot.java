package com.baidu.superroot.root;

import android.content.Context;

import com.daldato.superuser.util.RootChecker;

/**
 * Stand-in for the device step of rooting (stubs/, see README): rooting a phone is the device's
 * part and can't be done here. The attempt runs on its own thread and succeeds where the su
 * stand-in answers as root, fails where it refuses.
 */
public class DeviceRoot {

    public static void root(Context context, final RootCallback callback) {
        new Thread() {
            @Override
            public void run() {
                callback.onRootFinished(RootChecker.isRooted());
            }
        }.start();
    }
}
