package dxsu.ak;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed app of the list that b gives: its icon (d) and whether it is a system app (e).
 */
public class a {

    private final PackageManager mPm;
    private final ApplicationInfo mInfo;

    a(PackageManager pm, ApplicationInfo info) {
        mPm = pm;
        mInfo = info;
    }

    public Drawable d() {
        return mInfo.loadIcon(mPm);
    }

    public boolean e() {
        return (mInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
