package com.daldato.optimizer.module.accelerate;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Test helper: installed apps that run, each with one process of the given memory. The memory
 * comes from the shadow below, as Robolectric's ActivityManager measures none.
 */
public final class RunningApps {

    /** ActivityManager whose getProcessMemoryInfo gives the PSS set here (KB by pid). */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        static final Map<Integer, Integer> PSS = new HashMap<Integer, Integer>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = PSS.get(pids[i]);
                infos[i].dalvikPss = kb == null ? 0 : kb;
            }
            return infos;
        }
    }

    private final List<ActivityManager.RunningAppProcessInfo> mProcesses =
            new ArrayList<ActivityManager.RunningAppProcessInfo>();

    public RunningApps() {
        MemoryShadow.PSS.clear();
    }

    public RunningApps add(String pkg, String label, boolean system, int pid, int kb) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        mProcesses.add(new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg}));
        MemoryShadow.PSS.put(pid, kb);
        ((ShadowActivityManager) Shadow.extract(am())).setProcesses(mProcesses);
        return this;
    }

    /** The process of pid has ended. */
    public static void end(int pid) {
        MemoryShadow.PSS.put(pid, 0);
    }

    public static ActivityManager am() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** The package the last stop was asked for. */
    public static String lastStopped() {
        return ((ShadowActivityManager) Shadow.extract(am())).getBackgroundPackage();
    }
}
