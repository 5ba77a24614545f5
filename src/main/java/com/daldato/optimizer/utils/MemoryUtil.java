package com.daldato.optimizer.utils;

import android.app.ActivityManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The phone's memory from /proc/meminfo.
 */
public class MemoryUtil {

    /** {available, total} in KB; zeros where /proc/meminfo can't be read. */
    public static int[] getMemoryInfo() {
        int total = 0;
        int free = 0;
        int available = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = kb(line);
                } else if (line.startsWith("MemFree:")) {
                    free = kb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = kb(line);
                }
            }
        } catch (IOException e) {
            // leave zeros
        } finally {
            FileUtils2.closeQuietly(reader);
        }
        return new int[] {available >= 0 ? available : free, total};
    }

    /** The memory (PSS, KB) of each pid, 0 where the system gives none. */
    public static int[] getProcessMemUsage(ActivityManager am, int[] pids) {
        int[] usage = new int[pids.length];
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
        for (int i = 0; infos != null && i < infos.length && i < usage.length; i++) {
            usage[i] = infos[i] == null ? 0 : infos[i].getTotalPss();
        }
        return usage;
    }

    private static int kb(String line) {
        try {
            return Integer.parseInt(line.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
