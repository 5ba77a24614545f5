package dxsu.host;

import com.daldato.superuser.util.BuildSettings;

/**
 * Debug switch of the parts that run inside the host app (this app).
 */
public class HostConfig {

    public static final boolean DEBUG = BuildSettings.devBuild;
}
