package com.daldato.optimizer.utils2;

/**
 * Debug switch of the yellow-page home and search screens.
 */
public class AppConfig {

    public static final boolean DEBUG = DebugConfig.DEBUG;
}
