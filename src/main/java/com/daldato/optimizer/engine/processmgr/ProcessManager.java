package com.daldato.optimizer.engine.processmgr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daldato.optimizer.utils.ActivityUtil;
import com.daldato.optimizer.utils.MemoryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The running apps: lists them from the ActivityManager (one ProcessItem per package, with the
 * pids that run it) and PackageManager, measures their memory, and stops the chosen ones. Keeps
 * each package's protect type: 2 protected by the user (the whitelist), -1 to be stopped, 1
 * protected; with no type an app is checked for stopping unless it is a system app or this app.
 */
public class ProcessManager {

    private static final String PREFS = "process_protect_types";

    private static ProcessManager sInstance;

    private final Context mContext;

    private ProcessManager(Context context) {
        mContext = context;
    }

    public static synchronized ProcessManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ProcessManager(app);
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getProcessProtectType(String pkg) {
        return prefs().getInt(pkg, 0);
    }

    public void updateProcessProtectType(String pkg, int type) {
        prefs().edit().putInt(pkg, type).commit();
    }

    /** The packages protected by the user (type 2). */
    public List<String> getProtectedPackages() {
        List<String> pkgs = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (Integer.valueOf(2).equals(entry.getValue())) {
                pkgs.add(entry.getKey());
            }
        }
        return pkgs;
    }

    /**
     * Lists the running apps (onProcessListInit), measures each (onProgressUpdate), and ends with
     * those that use memory (onScanFinish). Runs on the caller's thread.
     */
    public void scanRunningProcessesForUI(IProcessScanListener listener) {
        listener.onScanStart();
        ActivityManager am = ActivityUtil.getActivityManager(mContext);
        PackageManager pm = mContext.getPackageManager();
        Map<String, ProcessItem> items = new LinkedHashMap<String, ProcessItem>();
        List<ActivityManager.RunningAppProcessInfo> processes = ActivityUtil.getRunningAppProcesses(am);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String[] pkgs = process.pkgList != null ? process.pkgList : new String[] {process.processName};
                for (String pkg : pkgs) {
                    ProcessItem item = items.get(pkg);
                    if (item == null) {
                        item = newItem(pm, pkg);
                        if (item == null) {
                            continue;
                        }
                        items.put(pkg, item);
                    }
                    if (!item.pids.contains(process.pid)) {
                        item.pids.add(process.pid);
                    }
                }
            }
        }
        List<ProcessItem> all = new ArrayList<ProcessItem>(items.values());
        listener.onProcessListInit(new ArrayList<ProcessItem>(all));
        List<ProcessItem> running = new ArrayList<ProcessItem>();
        for (int i = 0; i < all.size(); i++) {
            ProcessItem item = all.get(i);
            int[] pids = new int[item.pids.size()];
            for (int k = 0; k < pids.length; k++) {
                pids[k] = item.pids.get(k);
            }
            int memory = 0;
            for (int kb : MemoryUtil.getProcessMemUsage(am, pids)) {
                memory += kb;
            }
            item.memory = memory;
            if (memory > 0) {
                running.add(item);
            }
            listener.onProgressUpdate(item, (i + 1) * 100 / all.size());
        }
        listener.onScanFinish(running);
    }

    private ProcessItem newItem(PackageManager pm, String pkg) {
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ProcessItem item = new ProcessItem();
        item.pkgName = pkg;
        item.label = String.valueOf(info.loadLabel(pm));
        item.icon = info.loadIcon(pm);
        item.isSys = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        item.currentApp = pkg.equals(mContext.getPackageName());
        item.isProtectSuggested = item.isSys || item.currentApp;
        int type = getProcessProtectType(pkg);
        item.isKillSuggested = type == -1 || (type != 1 && type != 2 && !item.isProtectSuggested);
        return item;
    }

    /** Stops the app's background processes. */
    public void killPackage(ProcessItem item, IProcessKillListener listener) {
        ActivityUtil.getActivityManager(mContext).killBackgroundProcesses(item.pkgName);
        if (listener != null) {
            listener.onKilled(item);
        }
    }
}
