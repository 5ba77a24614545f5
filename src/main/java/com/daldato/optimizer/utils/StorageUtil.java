package com.daldato.optimizer.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.storage.StorageManager;

/**
 * Space of the data partition, and what a package takes of it, in bytes.
 */
public class StorageUtil {

    public static long getDataSpaceAvailable() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getDataSpaceTotal() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** The package's code and data (cache included); 0 where the system does not tell. */
    public static long getPackageSize(Context context, String pkg) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        try {
            StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle());
            return stats.getAppBytes() + stats.getDataBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
