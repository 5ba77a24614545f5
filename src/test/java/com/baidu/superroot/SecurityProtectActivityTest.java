package com.baidu.superroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.security.avp.api.service.AvpIntentService;
import com.baidu.superroot.antivirus.AVCircleProgressBar;
import com.baidu.superroot.antivirus.AVConstants;
import com.baidu.superroot.antivirus.AVScanListener;
import com.baidu.superroot.antivirus.AntivirusManagerClient;
import com.welnora.download.DownloadPath;
import com.welnora.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SecurityProtectActivityTest {

    /** A signing certificate whose digest the virus library lists (level 4). */
    private static final String LISTED_CERT = "c0ffee01";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final File mSuLog = new File(System.getenv("SU_STUB_LOG"));
    private final File mSuDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private final List<Runnable> mQueued = new ArrayList<Runnable>();

    @Before
    public void setUp() throws Exception {
        // The host binds the app's own services as Android does (AntivirusManagerClient).
        System.setProperty("robolectric.bindRealServices", "true");
        // Frames come when the clock moves (the scan screen's animations never end: a frame that
        // moved the clock itself would keep the looper busy for ever).
        ShadowChoreographer.setPaused(true);
        StubServer.start();
        StubServer.clearReceived();
        mSuLog.delete();
        // Scans run at once on the thread that starts them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        install("com.example.notes", "0a0b0c");
        // Robolectric's SystemClock.sleep does not wait, so a first bind of AntivirusManagerClient
        // times out at once (moving the clock 100 s on): it is connected before a screen opens.
        AntivirusManagerClient.getInstance(mApp).scan(new ArrayList<String>(), new AVScanListener() {
        }, 0);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        mSuDeny.delete();
        shadowOf(mApp.getPackageManager()).setCanRequestPackageInstalls(false);
        ReflectionHelpers.setStaticField(AntivirusManagerClient.class, "mInstance", null);
    }

    private void install(String pkg, String certHex) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        info.signatures = new Signature[] {new Signature(certHex)};
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    /** Opens the screen from the home screen's entry, as the user does. */
    private ActivityController<SecurityProtectActivity> open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_antivirus).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SecurityProtectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityProtectActivity.class, intent).setup();
    }

    /** Opens the screen and waits out the scan's end and the result's 2 s delay. */
    private SecurityProtectActivity scan() {
        SecurityProtectActivity activity = open().get();
        idle(3000);
        return activity;
    }

    /** Moves the clock on frame by frame, as a phone's time passes. */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shown(SecurityProtectActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(SecurityProtectActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int background(SecurityProtectActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.security_protect_bkg).getBackground()).getColor();
    }

    private static void waitFor(String what, Condition condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.met()) {
            assertTrue("waited for " + what, System.nanoTime() < end);
            Thread.sleep(20);
            idle(16);
        }
    }

    /** The scan engine's alarm, null where it is not set. */
    private ShadowAlarmManager.ScheduledAlarm libraryUpdateAlarm() {
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && AvpIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Runs the download the screen asked for, as the system would start its service. */
    private void runDownloadService() {
        Intent intent;
        do {
            intent = shadowOf(mApp).getNextStartedService();
        } while (intent.getComponent() == null
                || !DownloadService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    @Test
    public void scanOfTheInstalledAppsEndsOnSafeWhenNothingMatches() throws Exception {
        final SecurityProtectActivity activity = open().get();
        assertTrue(shown(activity, R.id.av_scan_pannel));
        View normal = activity.findViewById(R.id.check_normal_risk);
        assertEquals(mApp.getString(R.string.antivirus_scan_normal_check),
                ((TextView) normal.findViewById(R.id.check_content)).getText().toString());
        waitFor("the app icons on the track", new Condition() {
            @Override
            public boolean met() {
                return ((android.view.ViewGroup) activity.findViewById(R.id.trackview)).getChildCount() > 0;
            }
        });

        idle(3000);
        AVCircleProgressBar progress = (AVCircleProgressBar) activity.findViewById(R.id.av_scan_progress);
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, normal.findViewById(R.id.checking).getVisibility());
        assertTrue(normal.findViewById(R.id.check_result_img).isShown());
        assertTrue(shown(activity, R.id.layout_security));
        assertFalse(shown(activity, R.id.layout_risk));
        assertTrue(shown(activity, R.id.layout_install_bd));
        assertEquals(mApp.getResources().getColor(R.color.security_blue), background(activity));

        // the progress loop stops once the ring is full
        idle(10000);
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void withoutNetworkTheScreenAsksForItAndDoesNotScan() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SecurityProtectActivity activity = scan();
        assertTrue(shown(activity, R.id.layout_sp_setnet));
        assertFalse(shown(activity, R.id.layout_sp_default));
        assertEquals(mApp.getString(R.string.scan_fail_tooltip), text(activity, R.id.setnet_label));
        assertEquals(null, libraryUpdateAlarm());
    }

    @Test
    public void listedAppsAreReportedWithTheirLevelAndGoneOnceRemoved() {
        install("com.example.fakebank", "0d0e0f");      // listed by package, level 4
        install("com.example.signedbad", LISTED_CERT);  // listed by certificate, level 4
        install("com.example.adpusher", "101112");      // listed by package, level 3: not counted
        SecurityProtectActivity activity = scan();
        assertTrue(shown(activity, R.id.layout_risk));
        assertFalse(shown(activity, R.id.layout_security));
        assertEquals(mApp.getString(R.string.tooltip_found_risk_nums, "2"), text(activity, R.id.tv_virus_num));
        assertEquals(mApp.getResources().getColor(R.color.security_red), background(activity));
        assertTrue(shown(activity, R.id.layout_install_bd));

        shadowOf(mApp.getPackageManager()).deletePackage("com.example.fakebank");
        shadowOf(mApp.getPackageManager()).deletePackage("com.example.signedbad");
        activity = scan();
        assertTrue(shown(activity, R.id.layout_security));
        assertFalse(shown(activity, R.id.layout_risk));
    }

    @Test
    public void leavingTheScreenCancelsTheScan() throws Exception {
        final Thread main = Thread.currentThread();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                if (Thread.currentThread() == main) {
                    mQueued.add(command);   // the screen's scan and the engine's task for it
                } else {
                    command.run();          // the local scan in the antivirus service
                }
            }
        });
        ActivityController<SecurityProtectActivity> controller = open();
        assertEquals(1, mQueued.size());
        mQueued.remove(0).run();          // the screen's scan task hands the paths to the engine
        assertEquals(1, mQueued.size());
        final Future<?> engineScan = (Future<?>) mQueued.get(0);

        controller.get().findViewById(R.id.title_back_layout).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        waitFor("the engine's scan to be cancelled", new Condition() {
            @Override
            public boolean met() {
                return engineScan.isCancelled();
            }
        });
    }

    @Test
    public void engineLoadSetsTheLibraryUpdateAlarmWhoseServiceUpdatesTheLibrary() throws Exception {
        install("com.example.newtrojan", "131415");
        // the app's apk ships the engine's library for two ABIs; the phone runs armeabi-v7a
        File apk = new File(mApp.getCacheDir(), "base.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String abi : new String[] {"armeabi-v7a", "x86"}) {
            zip.putNextEntry(new ZipEntry("lib/" + abi + "/libavp.so"));
            zip.write(abi.getBytes(StandardCharsets.UTF_8));
        }
        zip.close();
        mApp.getApplicationInfo().sourceDir = apk.getPath();
        SecurityProtectActivity activity = scan();
        assertTrue(shown(activity, R.id.layout_security));
        assertEquals("armeabi-v7a", new String(Files.readAllBytes(
                new File(mApp.getDir("avpSdkDir", 0), "libavp.so").toPath()), StandardCharsets.UTF_8));

        ShadowAlarmManager.ScheduledAlarm alarm = libraryUpdateAlarm();
        long inHours = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("" + inHours, inHours > TimeUnit.MINUTES.toMillis(170) && inHours < TimeUnit.MINUTES.toMillis(190));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AvpIntentService.ACTION_UPDATE_LOCAL_SCAN_LIBRARY, fired.getAction());

        Robolectric.buildIntentService(AvpIntentService.class, fired).create().handleIntent();
        assertEquals(1, StubServer.received("/avp/virus_lib").size());
        activity = scan();
        assertTrue(shown(activity, R.id.layout_risk));
        assertEquals(mApp.getString(R.string.tooltip_found_risk_nums, "1"), text(activity, R.id.tv_virus_num));
    }

    @Test
    public void safeAppOfferDownloadsAndStartsTheInstaller() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new File(DownloadPath.getPath()).delete();
        final SecurityProtectActivity activity = scan();
        final ShadowActivity screen = shadowOf(activity);
        Button install = (Button) activity.findViewById(R.id.s_install);
        assertEquals(mApp.getString(R.string.card_btn_text), install.getText().toString());

        // A phone without root: downloaded, the system installer is asked for (after its permission).
        mSuDeny.createNewFile();
        shadowOf(mApp.getPackageManager()).setCanRequestPackageInstalls(false);
        while (screen.getNextStartedActivityForResult() != null) {
            // the home screen's start of this screen
        }
        install.performClick();
        assertEquals(mApp.getString(R.string.card_btn_downloading), install.getText().toString());
        runDownloadService();
        waitFor("the install permission to be asked for", new Condition() {
            @Override
            public boolean met() {
                return screen.peekNextStartedActivityForResult() != null;
            }
        });
        assertEquals(1, StubServer.received("/apk/bundled").size());
        assertTrue(new File(DownloadPath.getPath()).length() > 0);
        assertEquals(mApp.getString(R.string.card_btn_text), install.getText().toString());
        ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
        shadowOf(mApp.getPackageManager()).setCanRequestPackageInstalls(true);
        screen.receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
        Intent installer = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(DownloadPath.getPath(), installer.getData().getPath());

        // With root, the downloaded apk is installed at once through su.
        mSuDeny.delete();
        install.performClick();
        waitFor("pm install through su", new Condition() {
            @Override
            public boolean met() throws Exception {
                return mSuLog.exists() && new String(Files.readAllBytes(mSuLog.toPath()), StandardCharsets.UTF_8)
                        .contains("pm install -r '" + DownloadPath.getPath() + "'");
            }
        });
    }

    @Test
    public void theLocalScanRunsInTheAntivirusServiceAndCountsTheRisks() throws Exception {
        install("com.example.smsthief", "161718");
        final List<String> heard = new ArrayList<String>();
        AVScanListener listener = new AVScanListener() {
            @Override
            public void onStart(int totalNum) {
                heard.add("start");
            }

            @Override
            public void onEndCloudScan(int riskNum) {
                heard.add("risks " + riskNum);
            }

            @Override
            public void onStop() {
                heard.add("stop " + getStep());
            }
        };
        assertEquals(AVConstants.ENGINE_STATE_WORKING,
                AntivirusManagerClient.getInstance(mApp).scan(AVConstants.SCAN_BY_FAST_SCAN, listener));
        assertEquals("[start, risks 1, stop " + AVConstants.STEP_END + "]", heard.toString());
    }
}
