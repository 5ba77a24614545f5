package com.daldato.optimizer.utils2;

import com.daldato.optimizer.utils.FileUtils2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time counters (in clock ticks) from /proc/stat and /proc/&lt;pid&gt;/stat.
 */
public class ProcStatReader {

    /** The machine's CPU time so far. */
    public static class SystemCpuStat {
        private long totalTime;

        public long getTotalTime() {
            return totalTime;
        }
    }

    /** The CPU time one process used so far. */
    public static class ProcessCpuStat {
        public int pid;
        public long userTime;
        public long systemTime;
    }

    /** The counters of the "cpu" line summed; 0 where /proc/stat can't be read. */
    public static SystemCpuStat readSystemStat() {
        SystemCpuStat stat = new SystemCpuStat();
        String line = readLine("/proc/stat");
        if (line != null && line.startsWith("cpu ")) {
            String[] fields = line.trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                stat.totalTime += parse(fields[i]);
            }
        }
        return stat;
    }

    /** One entry per pid, null for a process that is gone. */
    public static ProcessCpuStat[] readProcessStats(Integer[] pids) {
        ProcessCpuStat[] stats = new ProcessCpuStat[pids.length];
        for (int i = 0; i < pids.length; i++) {
            String line = readLine("/proc/" + pids[i] + "/stat");
            if (line == null || line.lastIndexOf(')') < 0) {
                continue;
            }
            // after "pid (name) ": state is field 3, utime field 14, stime field 15
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
            if (fields.length > 12) {
                ProcessCpuStat stat = new ProcessCpuStat();
                stat.pid = pids[i];
                stat.userTime = parse(fields[11]);
                stat.systemTime = parse(fields[12]);
                stats[i] = stat;
            }
        }
        return stats;
    }

    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils2.closeQuietly(reader);
        }
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
