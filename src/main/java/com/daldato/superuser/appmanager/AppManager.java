package com.daldato.superuser.appmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.superroot.SuApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The installed apps, looked up by package name and kept once found, and the listeners told when
 * an app is added (type 1) or removed (type 2).
 */
public class AppManager {

    /** Told when an app is added (1) or removed (2). */
    public interface OnAppChangedListener {
        void onAppChanged(int type, String pkgName);
    }

    private static final int FLAGS = PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES;
    private static final HashMap<String, AppInfo> sApps = new HashMap<String, AppInfo>();
    private static final AppManager sInstance = new AppManager();

    private final List<OnAppChangedListener> mListeners = new ArrayList<OnAppChangedListener>();

    public static AppManager getInstance() {
        return sInstance;
    }

    /** Never null: a package that is not installed gives an entry whose isValid() is false. */
    public static AppInfo getAppInfo(String pkg) {
        synchronized (sApps) {
            AppInfo info = sApps.get(pkg);
            if (info != null) {
                return info;
            }
        }
        PackageInfo pi = null;
        try {
            pi = SuApplication.getInstance().getPackageManager().getPackageInfo(pkg, FLAGS);
        } catch (PackageManager.NameNotFoundException e) {
            return new AppInfo(pkg, null);
        }
        AppInfo info = new AppInfo(pkg, pi);
        synchronized (sApps) {
            sApps.put(pkg, info);
        }
        return info;
    }

    public static AppInfo findByPackage(String pkg) {
        return getAppInfo(pkg);
    }

    /** Every installed app, read from the system each time. */
    public static ArrayList<AppInfo> getApps() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        List<PackageInfo> installed = SuApplication.getInstance().getPackageManager().getInstalledPackages(FLAGS);
        synchronized (sApps) {
            sApps.clear();
            for (PackageInfo pi : installed) {
                AppInfo info = new AppInfo(pi.packageName, pi);
                sApps.put(pi.packageName, info);
                apps.add(info);
            }
        }
        return apps;
    }

    public static Collection<AppInfo> getAllApps() {
        return getApps();
    }

    public void addListener(OnAppChangedListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(OnAppChangedListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /** Forgets what is kept of the package and tells the listeners. */
    public void notifyAppChanged(int type, String pkgName) {
        synchronized (sApps) {
            sApps.remove(pkgName);
        }
        ArrayList<OnAppChangedListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<OnAppChangedListener>(mListeners);
        }
        for (OnAppChangedListener l : listeners) {
            l.onAppChanged(type, pkgName);
        }
    }
}
