package com.daldato.optimizer.utils2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Intent checks made before starting a screen.
 */
public class IntentUtils {

    /** True when some activity on the phone answers the intent. */
    public static boolean isActivityAvailable(Context context, Intent intent) {
        return intent != null
                && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
