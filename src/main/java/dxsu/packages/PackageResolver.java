package dxsu.packages;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the packages behind a uid, through the context's package manager.
 */
public class PackageResolver {

    private final PackageManager mPm;

    private PackageResolver(Context context) {
        mPm = context.getPackageManager();
    }

    public static PackageResolver getInstance(Context context) {
        return new PackageResolver(context);
    }

    /** Null when no package has the uid. */
    public String[] getPackagesForUid(int uid) {
        return mPm.getPackagesForUid(uid);
    }
}
