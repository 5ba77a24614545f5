package com.daldato.optimizer.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Space of the data partition, in bytes.
 */
public class StorageUtil {

    public static long getDataSpaceAvailable() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getDataSpaceTotal() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }
}
