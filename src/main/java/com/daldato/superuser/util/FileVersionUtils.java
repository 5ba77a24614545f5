package com.daldato.superuser.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Tells whether a data file of the app's files folder changed since the last check (another
 * version of its reader, or the file replaced), remembering what it saw under the key.
 */
public class FileVersionUtils {

    /** True when the file or the version differs from the last call with this key. */
    public static boolean checkFileVersion(Context context, String fileName, String key, int version) {
        File file = context.getFileStreamPath(fileName);
        String stamp = version + ":" + file.lastModified() + ":" + file.length();
        SharedPreferences prefs = context.getSharedPreferences("file_versions", Context.MODE_PRIVATE);
        if (stamp.equals(prefs.getString(key, null))) {
            return false;
        }
        prefs.edit().putString(key, stamp).commit();
        return true;
    }
}
