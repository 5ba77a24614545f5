package com.daldato.superuser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RTScanUtilsTest {

    @Rule
    public TemporaryFolder proc = new TemporaryFolder();

    @After
    public void realProc() {
        RTScanUtils.sProcDir = "/proc";
    }

    /** A process of the folder: its stat (start time in field 22), status and cmdline. */
    private void process(int pid, int ppid, int uid, long start, String cmdline) throws Exception {
        File dir = proc.newFolder(String.valueOf(pid));
        StringBuilder stat = new StringBuilder(pid + " (p" + pid + ") S " + ppid);
        for (int i = 4; i < 21; i++) {
            stat.append(" 0");
        }
        write(new File(dir, "stat"), stat + " " + start + " 0 0");
        write(new File(dir, "status"), "Name:\tp" + pid + "\nUid:\t" + uid + "\t" + uid + "\n");
        write(new File(dir, "cmdline"), cmdline + "\0");
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void rootProcessesStartedAfterTheSystemAreListedByTheirApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String pkg : new String[] {"com.example.app", "com.example.tool", "com.example.play",
                "com.example.excl", "com.example.early"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            pm.installPackage(info);
        }
        pm.setPackagesForUid(10050, "com.example.app");
        process(100, 1, 1000, 1200, "system_server");
        process(200, 1, 10050, 2000, "com.example.app");
        process(201, 200, 0, 2500, "su");                                       // child of an app
        process(300, 1, 0, 3000, "sh /data/data/com.example.tool/files/run");   // its data folder
        process(400, 1, 0, 3000, "/data/local/tmp/gp_helper");                  // by name
        process(500, 1, 0, 3000, "daemon --for=com.example.excl");              // by command line
        process(600, 1, 0, 3000, "/system/bin/daemon");                         // the system's
        process(700, 1, 0, 1600, "sh /data/data/com.example.early/run");        // with the system
        process(800, 1, 0, 3000, "sh /data/data/com.example.gone/run");         // not installed
        process(900, 1, 0, 3000, "/data/local/tmp/unknown");
        RTScanUtils.sProcDir = proc.getRoot().getPath();
        Map<String, String> byName = new HashMap<String, String>();
        byName.put("/data/local/tmp/gp_helper", "com.example.play");
        Map<String, String> byCmdline = new HashMap<String, String>();
        byCmdline.put("--for=com.example.excl", "com.example.excl");

        assertEquals(new HashSet<String>(Arrays.asList("com.example.app", "com.example.tool",
                "com.example.play", "com.example.excl")),
                RTScanUtils.scanRunningPackages(context, byName, byCmdline));

        // no system (uid 1000) process: nothing is known of the boot, nothing is listed
        new File(proc.getRoot(), "100/status").delete();
        assertTrue(RTScanUtils.scanRunningPackages(context, byName, byCmdline).isEmpty());
    }
}
