/*
 * Finds packages tied to root-owned processes that started later than a boot marker, by reading
 * the process table under sProcDir. readProcesses parses each numeric directory's stat, status
 * and, for root processes, cmdline into a pid-keyed ProcessInfo table and returns the start time
 * of the first uid-1000 process it meets. scanRunningPackages then maps each late root process to
 * package names through its app-owned parent's uid, a /data/data path in its command line, or the
 * two caller-supplied maps. Finally it keeps only the names of installed packages.
 */
package com.daldato.superuser.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.RootLog;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.FileUtils2;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scan in real time, to get running apps.
 */
public class RTScanUtils {

    private static final boolean DEBUG = BuildSettings.DEBUG_LOG;
    /** The process table read: the phone's /proc (a test hands in a folder of its own). */
    static String sProcDir = "/proc";
    /**
     * Matches a whole command line containing /data/data/ (or /datadata/), then a package-like
     * name and another slash; group 1 is that name, e.g. /data/data/com.example.tool/files/helper
     * gives com.example.tool. The leading .* is greedy, so the last such path wins.
     */
    private static final Pattern DATA_DIR_PATTERN = Pattern.compile(".*/data/?data/(\\w+\\.?[\\w\\.]+)/.*");

    /**
     * googlePlayProcesses maps a process name to a package, and excludedCmldnPrfxWithRes maps a
     * command-line substring to a package. Returns an empty set when no uid-1000 process is found.
     */
    public static Set<String> scanRunningPackages(
            Context ctx, Map<String, String> googlePlayProcesses,
            Map<String, String> excludedCmldnPrfxWithRes) {
        HashSet<String> pkgList = new HashSet<String>();
        SparseArray<ProcessInfo> procList = new SparseArray<ProcessInfo>();

        // start time of the first system process, plus a margin
        long startThreshold = 500L + readProcesses(procList);
        if (startThreshold < 500L) {
            // no system process found
            return pkgList;
        }

        PackageManager pm = ctx.getPackageManager();
        for (int i = 0; i < procList.size(); i++) {
            ProcessInfo p = procList.valueAt(i);
            if (p.uid != 0 || p.startTime <= startThreshold) {
                continue; // ignore non-root processes and ones started with the system
            }

            // A root process whose parent is not pid 1 is credited to the parent's app: every
            // package sharing the parent's uid is added, and the regex and map checks are skipped.
            // A parent below uid 10000 or absent from the table causes the process to be dropped.
            if (p.ppid > 1) {
                ProcessInfo parent = procList.get(p.ppid);
                if (parent == null || parent.uid < 10000) {
                    continue; // ignore child processes of system
                }
                // export all packages under ppid uid
                PackageManager pm2 = ctx.getPackageManager();
                final String[] tmp = pm2.getPackagesForUid(parent.uid);
                if (tmp != null) {
                    for (String packageForUid : tmp) {
                        if (DEBUG) {
                            RootLog.d("RTScanUtils", "Found: pid=" + p.pid +
                                    " name=" + p.name +
                                    " pkg=" + packageForUid);
                        }
                        pkgList.add(packageForUid);
                    }
                }
                continue;
            }

            if (p.cmdline == null) {
                continue;
            }

            Matcher matcher = DATA_DIR_PATTERN.matcher(p.cmdline);
            if (matcher.matches()) {
                String pkgByRegex = matcher.group(1);
                if (DEBUG) {
                    RootLog.d("RTScanUtils", "GuessByRegex: pid=" + p.pid +
                            " name=" + p.name +
                            " pkg=" + pkgByRegex);
                }
                pkgList.add(pkgByRegex);
                continue;
            }

            // The lookup key is the name, which for root processes is the leading token of the
            // command line as set by readProcesses.
            String app = googlePlayProcesses.get(p.name);
            if (app == null) {
                // The first key found inside the command line wins; when several keys match, the
                // choice follows the map's iteration order.
                for (String ecmd : excludedCmldnPrfxWithRes.keySet()) {
                    if (p.cmdline.contains(ecmd)) {
                        app = excludedCmldnPrfxWithRes.get(ecmd);
                        if (DEBUG) {
                            RootLog.d("RTScanUtils", "GuessByCmdline: pid=" + p.pid +
                                    " name=" + p.name +
                                    " pkg=" + app);
                        }
                        pkgList.add(app);
                        break;
                    }
                }
                if (app == null) {
                    if (DEBUG) {
                        RootLog.d("RTScanUtils", "Unknown: pid=" + p.pid +
                                " cmdline=" + p.cmdline);
                    }
                }
                continue;
            }

            if (DEBUG) {
                RootLog.d("RTScanUtils", "GuessByName: pid=" + p.pid +
                        " name=" + p.name +
                        " pkg=" + app);
            }

            pkgList.add(app);
        }
        // Removes any guessed name, whether from the regex or from the maps, that isn't an
        // installed package.
        if (pkgList.size() > 0) {
            HashSet<String> installedPkgs = new HashSet<String>();
            for (PackageInfo pi : CommonMethods.getInstalledPackagesSafely(pm, 0)) {
                installedPkgs.add(pi.packageName);
            }
            pkgList.retainAll(installedPkgs);
        }
        return pkgList;
    }

    /**
     * Any exception, such as a malformed number in stat, ends the whole scan; entries already put
     * stay in pl and the marker found so far is returned.
     */
    private static long readProcesses(SparseArray<ProcessInfo> pl) {
        final File procDir = new File(sProcDir);
        long bootJiffies = -1;

        try {
            File[] subdirs = procDir.listFiles();
            if (subdirs != null) {
                for (File f : subdirs) {
                    if (f == null || !f.isDirectory()) {
                        continue;
                    }
                    int pid;
                    try {
                        pid = Integer.parseInt(f.getName());
                    } catch (NumberFormatException e) {
                        continue; // not a process directory
                    }

                    // The stat text is split on single spaces: index 0 is the pid, 1 the
                    // parenthesised name, 3 the parent pid and 21 the start time after boot in
                    // clock ticks.
                    String statFileContent = FileUtils2.readFileText(String.format(sProcDir + "/%d/stat", pid));
                    if (statFileContent == null) {
                        continue;
                    }
                    String[] tmp = statFileContent.split(" ");
                    if (pid != Integer.parseInt(tmp[0])) {
                        continue;
                    }
                    String name = null;
                    // Parentheses are stripped only when the field is longer than 3 characters, so
                    // a one-character name stays null.
                    if (tmp[1].length() > 3) {
                        name = tmp[1].substring(1, tmp[1].length() - 1);
                    }
                    int ppid = Integer.parseInt(tmp[3]);
                    long startTime = Long.parseLong(tmp[21]);

                    int uid = -1;
                    String statusFileContent = FileUtils2.readFileText(String.format(sProcDir + "/%d/status", pid));
                    if (statusFileContent == null) {
                        continue;
                    }
                    tmp = statusFileContent.split("\n");
                    for (String line : tmp) {
                        String[] ln = line.trim().split("\\s+");
                        // The first number after Uid: is the real uid; without such a line uid
                        // stays -1.
                        if ("Uid:".equals(ln[0])) {
                            uid = Integer.parseInt(ln[1]);
                            break;
                        }
                    }
                    // Only the first uid-1000 process in listing order sets the marker, and
                    // listFiles gives no defined order.
                    if (bootJiffies < 0 && uid == 1000) {
                        bootJiffies = startTime;
                    }

                    // command line is only read for processes under root
                    String cmdline = null;
                    // A root process with no readable cmdline, or one starting with /system/, is
                    // left out of the table entirely.
                    if (uid == 0) {
                        cmdline = FileUtils2.readFileText(String.format(sProcDir + "/%d/cmdline", pid));
                        if (cmdline == null) {
                            continue;
                        }
                        cmdline = cmdline.trim();
                        if (cmdline != null) {
                            if (cmdline.startsWith("/system/")) {
                                continue;
                            }
                            // The name becomes the command line up to its first character outside
                            // letters, digits, _, . and /, e.g. daemon_x --start gives daemon_x.
                            name = cmdline.split("[^A-Za-z0-9_\\./]")[0];
                        }
                    }
                    pl.put(pid, new ProcessInfo(pid, ppid, uid, startTime, name, cmdline));
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.logException(e);
            }
        }
        return bootJiffies;
    }

    /**
     * Plain holder filled by readProcesses; cmdline is non-null only for uid 0.
     */
    private static class ProcessInfo {
        int pid;
        int ppid;
        int uid;
        long startTime;
        String name;
        String cmdline;

        public ProcessInfo(int pid, int ppid, int uid, long startTime, String name, String cmdline) {
            super();
            this.pid = pid;
            this.ppid = ppid;
            this.uid = uid;
            this.startTime = startTime;
            this.name = name;
            this.cmdline = cmdline;
        }
    }
}
