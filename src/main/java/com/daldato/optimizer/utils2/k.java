package com.daldato.optimizer.utils2;

/**
 * Debug switch, read under this name by the yellow pages and the foreground-app tracker.
 */
public class k {

    public static final boolean a = DebugConfig.DEBUG;
}
