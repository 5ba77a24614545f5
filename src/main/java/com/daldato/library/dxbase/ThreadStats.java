package com.daldato.library.dxbase;

import android.net.TrafficStats;

/**
 * Tags the network traffic of the current thread (the download's priority), so system statistics
 * tell downloads apart.
 */
public class ThreadStats {

    public static void setTag(int tag) {
        TrafficStats.setThreadStatsTag(tag);
    }

    public static void clearTag() {
        TrafficStats.clearThreadStatsTag();
    }
}
