package dxsu.config;

import com.daldato.superuser.util.BuildSettings;

/**
 * Debug switch of the dxsu helpers.
 */
public class BuildConfig {

    public static final boolean DEBUG = BuildSettings.devBuild;
}
