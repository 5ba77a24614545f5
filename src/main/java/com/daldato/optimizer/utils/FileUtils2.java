package com.daldato.optimizer.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: closing quietly, changing an extension, reading a whole text file.
 */
public class FileUtils2 {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** The directory exists afterwards (made with its parents where missing). */
    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** "/a/b.apk" with "odex" gives "/a/b.odex"; a name without extension gets one. */
    public static String replaceExtension(String path, String extension) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        String base = dot > slash ? path.substring(0, dot) : path;
        return base + "." + extension;
    }

    /** The text of a file, null when it can't be read. */
    public static String readFileText(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(StreamUtils.readAll(in));
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
