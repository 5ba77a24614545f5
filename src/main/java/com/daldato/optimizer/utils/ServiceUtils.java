package com.daldato.optimizer.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service from anywhere (a receiver, a worker thread, another service): a start the system
 * refuses (no such service, a background start the system forbids) is logged, not thrown.
 */
public class ServiceUtils {

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
        }
    }
}
