package dxsu.ak;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed app of the list that InstalledApps gives: its icon and whether it is a system app.
 */
public class InstalledApp {

    private final PackageManager mPm;
    private final ApplicationInfo mInfo;

    InstalledApp(PackageManager pm, ApplicationInfo info) {
        mPm = pm;
        mInfo = info;
    }

    public Drawable getIcon() {
        return mInfo.loadIcon(mPm);
    }

    public boolean isSystemApp() {
        return (mInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
