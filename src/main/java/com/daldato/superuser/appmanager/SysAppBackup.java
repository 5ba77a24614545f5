package com.daldato.superuser.appmanager;

import android.content.Context;

import com.baidu.superroot.common.RootRunner;
import com.daldato.optimizer.utils.FileUtils2;
import com.daldato.superuser.util.RootChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs up a system app before it is removed, and puts it back. A backup of /system/app/Foo.apk is
 * Foo.apk (with Foo.odex where the app has one) in the backup folder, and Foo.ini holding the path
 * it came from. Putting it back needs root: the system partition is remounted read-write for it.
 */
public class SysAppBackup {

    /**
     * Copies the app's files into the folder. apkPath and odexPath: where they are; null takes
     * them from the installed package.
     */
    public static boolean backup(Context context, String dir, String pkg, String apkPath, String odexPath) {
        if (apkPath == null) {
            try {
                apkPath = context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir;
            } catch (Exception e) {
                return false;
            }
        }
        if (odexPath == null) {
            odexPath = FileUtils2.replaceExtension(apkPath, "odex");
        }
        File folder = new File(dir);
        if (!FileUtils2.ensureDirectory(folder)) {
            return false;
        }
        String name = new File(apkPath).getName();
        name = name.substring(0, name.lastIndexOf('.'));
        File odex = new File(odexPath);
        return copy(new File(apkPath), new File(folder, name + ".apk"))
                && (!odex.exists() || copy(odex, new File(folder, name + ".odex")))
                && write(new File(folder, name + ".ini"), apkPath);
    }

    /** Puts the backup (e.g. "Foo.apk") back where it came from; false without its .ini. */
    public static boolean restore(Context context, String dir, String fileName) {
        File apk = new File(dir, fileName);
        String target = FileUtils2.readFileText(FileUtils2.replaceExtension(apk.getPath(), "ini"));
        if (target == null) {
            return false;
        }
        target = target.trim();
        File odex = new File(FileUtils2.replaceExtension(apk.getPath(), "odex"));
        RootChecker.remountRw(target);
        boolean ok = RootRunner.runCommands("su", new String[] {
                copyCommand(apk.getPath(), target)
        });
        if (ok && odex.exists()) {
            ok = RootRunner.runCommands("su", new String[] {
                    copyCommand(odex.getPath(), FileUtils2.replaceExtension(target, "odex"))
            });
        }
        RootChecker.remountRo(target);
        return ok;
    }

    private static String copyCommand(String from, String to) {
        return "cat '" + from + "' > '" + to + "' && chmod 644 '" + to + "'";
    }

    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils2.closeQuietly(in);
            FileUtils2.closeQuietly(out);
        }
    }

    private static boolean write(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils2.closeQuietly(out);
        }
    }
}
