package com.baidu.superroot.provider;

import android.net.Uri;

/**
 * The addresses of the app's own content providers.
 */
public class ProviderConstants {

    public static final String AUTHORITY = "com.baidu.superroot.stealrun";

    /**
     * The autostart and wake-up records (AppStealRunProvider over the table of AppStealRunDb):
     * type 0 autostart, 1 wake-up; src, action, dest, num, time, deny (1 blocked) and by (1 set by
     * the user).
     */
    public static class AppStealRunData {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/app_steal_run_data");
    }
}
