package com.daldato.optimizer.wrapper;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper under its short name: a shows the text for the given duration.
 */
public class d {

    public static void a(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
