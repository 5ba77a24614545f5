package dxsu.ak;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The installed apps (getApps()), and the listeners that want to hear of changes to them.
 */
public class InstalledApps {

    /** Hears of a change to the installed apps. */
    public interface Listener {
        void onChanged(Change change);
    }

    /** One change, of a kind. */
    public static class Change {
        public int kind;
    }

    private static final List<Listener> sListeners = new CopyOnWriteArrayList<Listener>();

    private final Context mContext;

    private InstalledApps(Context context) {
        mContext = context.getApplicationContext();
    }

    public static InstalledApps get(Context context) {
        return new InstalledApps(context);
    }

    public void addListener(Listener listener) {
        sListeners.add(listener);
    }

    public List<InstalledApp> getApps() {
        PackageManager pm = mContext.getPackageManager();
        List<InstalledApp> apps = new ArrayList<InstalledApp>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            apps.add(new InstalledApp(pm, info));
        }
        return apps;
    }
}
