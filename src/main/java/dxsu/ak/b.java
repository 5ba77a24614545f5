package dxsu.ak;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed apps (b()), and the listeners (c) that want to hear of changes to them.
 */
public class b {

    /** Hears of a change to the installed apps. */
    public interface c {
        void onChanged(b_2 change);
    }

    /** One change; c is its kind. */
    public static class b_2 {
        public int c;
    }

    private static final List<c> sListeners = new CopyOnWriteArrayList<c>();

    private final Context mContext;

    private b(Context context) {
        mContext = context.getApplicationContext();
    }

    public static b a(Context context) {
        return new b(context);
    }

    public void a(c listener) {
        sListeners.add(listener);
    }

    public List<a> b() {
        PackageManager pm = mContext.getPackageManager();
        List<a> apps = new ArrayList<a>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            apps.add(new a(pm, info));
        }
        return apps;
    }
}
