package com.daldato.library.dxbase;

import com.daldato.superuser.util.BuildSettings;

/**
 * Debug switch of the download library.
 */
public class DebugConfig {

    public static final boolean DEBUG = BuildSettings.devBuild;
}
