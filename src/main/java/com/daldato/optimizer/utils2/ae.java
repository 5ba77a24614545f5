package com.daldato.optimizer.utils2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The package manager of a context.
 */
public class ae {

    public static PackageManager a(Context context) {
        return context.getPackageManager();
    }
}
