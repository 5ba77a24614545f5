package com.daldato.library.dxbase;

import com.daldato.superuser.util.BuildSettings;

/**
 * Debug switch of the base library (the feedback and update clients).
 */
public class DXBaseConfig {

    public static final boolean DEBUG = BuildSettings.devBuild;
}
