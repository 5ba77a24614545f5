package com.daldato.library.dxbase;

import android.os.StatFs;

import java.io.File;

/**
 * Free space of a file system.
 */
public class StorageUtils {

    /** The bytes free for this app on the file system of root, 0 when it can't be read. */
    public static long getAvailableBytes(File root) {
        try {
            return new StatFs(root.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
