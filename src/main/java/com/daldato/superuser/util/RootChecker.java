package com.daldato.superuser.util;

import android.content.Context;

import com.baidu.superroot.common.RootRunner;

/**
 * Root on this phone: whether su answers as root, and the file and package commands the
 * system-app manager sends through it.
 */
public class RootChecker {

    /** su runs and answers as root. */
    public static boolean isRooted() {
        return RootRunner.getRunCommandResult("su", "id").contains("uid=0");
    }

    /** This app gets root from su. */
    public static boolean hasRootPermission(Context context) {
        return isRooted();
    }

    public static boolean uninstallPackage(String pkg) {
        return su("pm uninstall '" + pkg + "'");
    }

    /** Remounts the partition that holds the path (e.g. /system) read-write. */
    public static boolean remountRw(String path) {
        return su("mount -o remount,rw " + mountPoint(path));
    }

    public static boolean remountRo(String path) {
        return su("mount -o remount,ro " + mountPoint(path));
    }

    public static boolean deleteFile(String path) {
        return su("rm -f '" + path + "'");
    }

    public static boolean makeWritable(Context context, String path) {
        return su("chmod 666 '" + path + "'");
    }

    private static String mountPoint(String path) {
        int end = path.indexOf('/', 1);
        return end < 0 ? path : path.substring(0, end);
    }

    private static boolean su(String command) {
        return RootRunner.runCommands("su", new String[] {command});
    }
}
