package com.daldato.superuser.util;

import android.app.Dialog;

/**
 * Dialog helper of the superuser screens.
 */
public class SignatureUtil {

    /** Closes the dialog where it shows; a window already gone is no error. */
    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the window was already taken away
        }
    }
}
