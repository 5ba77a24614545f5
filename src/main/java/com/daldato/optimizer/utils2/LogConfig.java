package com.daldato.optimizer.utils2;

/**
 * Debug log switch of the yellow-page list and detail screens.
 */
public class LogConfig {

    public static final boolean DEBUG = DebugConfig.DEBUG;
}
