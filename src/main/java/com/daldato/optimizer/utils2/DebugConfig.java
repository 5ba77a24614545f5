package com.daldato.optimizer.utils2;

import com.daldato.superuser.util.BuildSettings;

/**
 * Debug switch of the optimizer part.
 */
public class DebugConfig {

    public static final boolean DEBUG = BuildSettings.devBuild;
}
