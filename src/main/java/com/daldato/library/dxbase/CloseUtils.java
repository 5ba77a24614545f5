package com.daldato.library.dxbase;

import java.io.Closeable;

/**
 * Closes streams, cursors and databases, ignoring failures and null.
 */
public class CloseUtils {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // already closed or broken: nothing to do
            }
        }
    }
}
