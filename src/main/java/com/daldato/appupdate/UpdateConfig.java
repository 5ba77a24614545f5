package com.daldato.appupdate;

/**
 * Where the update state is kept: the authority of this app's UpdateProvider.
 */
public class UpdateConfig {

    public static final String AUTHORITY = "com.baidu.superroot.appupdate";

    /** The provider's one path: the preferences file "app-update-prefs". */
    public static final String PREFS_URI = "content://" + AUTHORITY + "/app-update-prefs";
}
