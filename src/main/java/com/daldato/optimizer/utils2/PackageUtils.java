package com.daldato.optimizer.utils2;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents about installed packages.
 */
public class PackageUtils {

    /** The system settings page of the package. */
    public static Intent getAppDetailsIntent(String pkg) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
    }
}
