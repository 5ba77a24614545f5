package com.baidu.superroot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.baidu.superroot.common.AdController;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.network.engine.SuperServiceEngine;
import com.baidu.superroot.recommend.RecmMsDetectAppDb;
import com.baidu.superroot.util.ImageDownloader;
import com.daldato.superuser.push.PushSettings;

import java.lang.reflect.Field;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.baidu.superroot.RecommendMSActivity;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.recommend.RecmApp;
import com.baidu.superroot.recommend.RecmAppDb;
import com.baidu.superroot.recommend.RecmAppDbConst;
import com.baidu.superroot.setting.Utils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuperRootServiceTest {

    private static final long HOUR = 60 * 60 * 1000L;

    private final File suDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private final List<Integer> heard = new ArrayList<Integer>();
    private Application app;
    private Preferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new Preferences(app);
        StubServer.start();
        StubServer.clearReceived();
        SuperRootService.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        suDeny.delete();
        SuperRootService.setHandler(null);
        SuperRootService.isDisplayInstalledToast = true;
        SuperRootService.isDownloading = false;
        SuperRootService.downloadTransactionList.clear();
        StubServer.start();
        for (Class<?> c : new Class<?>[] {AdController.class, RecmMsDetectAppDb.class, RecmAppDb.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    closeDatabases(f.get(null));
                    f.set(null, null);
                }
            }
        }
    }

    /** Closes the databases a singleton holds open, before the next test drops it. */
    private static void closeDatabases(Object singleton) throws Exception {
        for (Field f : singleton == null ? new Field[0] : singleton.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.get(singleton) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) f.get(singleton)).close();
            } else if (f.get(singleton) instanceof SQLiteDatabase) {
                ((SQLiteDatabase) f.get(singleton)).close();
            }
        }
    }

    /** The alarm set for the service's action, as AlarmManager holds it. */
    static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (action.equals(intent.getAction())
                    && SuperRootService.class.getName().equals(intent.getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    /** Runs what the alarm of the action starts, as the service's worker would. */
    static void fire(String action) {
        SuperRootService service = Robolectric.setupService(SuperRootService.class);
        service.onHandleIntent(shadowOf(alarm(action).operation).getSavedIntent());
    }

    @Test
    public void appStartSetsTheAlarmsWithTheirPeriods() {
        long now = System.currentTimeMillis();
        // never run: the daily and su backup checks are due at once
        assertTrue(alarm(SuperRootService.ACTION_PER_DAY).getTriggerAtMs() <= now);
        assertTrue(alarm(SuperRootService.ACTION_CHECK_BAK_SU).getTriggerAtMs() <= now);
        assertEquals(3 * HOUR, alarm(SuperRootService.ACTION_PLUGIN_INFO_UPDATE).getIntervalMs());
        assertEquals(SystemClock.elapsedRealtime() + HOUR / 6,
                alarm(SuperRootService.ACTION_PLUGIN_INFO_UPDATE).getTriggerAtMs());
        assertEquals(12 * HOUR, alarm(SuperRootService.ACTION_CHECK_APP_UPDATE).getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm(SuperRootService.ACTION_CHECK_APP_UPDATE).getType());

        // once run, each sets its next time: the su backup check in 8 hours
        fire(SuperRootService.ACTION_CHECK_BAK_SU);
        long next = alarm(SuperRootService.ACTION_CHECK_BAK_SU).getTriggerAtMs();
        assertTrue(next >= now + 8 * HOUR && next <= System.currentTimeMillis() + 8 * HOUR);
        assertEquals(next, prefs.getNextCheckSUTime());
    }

    @Test
    public void dailyCheckStoresTheCloudSettings() throws Exception {
        fire(SuperRootService.ACTION_PER_DAY);

        assertEquals(4, StubServer.received("/zeus/supercheck").size());
        assertEquals(MD5Util.getMD5(StubServer.data("cloud/superroot.apk")), prefs.getSelfMd5());
        assertEquals("447", prefs.getAdControlSwitch(""));
        assertEquals("3", prefs.getAdControlCnt(""));
        AdController ads = AdController.getInstance(app);
        assertFalse(ads.canShow(AdController.SWITCH_FLAG_RTC));
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_YSQXTC));
        assertTrue(prefs.getPhoneWindowSwitch());
        assertEquals(1, prefs.getSofireMultiProcessEnable());
        assertEquals("360手机助手||com.qihoo.appstore", prefs.getSjzsJps());
        assertTrue(PushSettings.isBaiduPushEnabled(app));
        assertFalse(PushSettings.isGetuiPushEnabled(app));
        assertTrue(prefs.getBrowserPopupShowFlag());
        assertEquals(1, prefs.getDnsProxyToggle());
        assertTrue(prefs.isRecomMSEnable());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("recm_ms_detect.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor apps = db.rawQuery("select package_name, icon_url from detect_app", null);
        assertTrue(apps.moveToFirst());
        assertEquals("com.tencent.mm", apps.getString(0));
        assertTrue(ImageDownloader.getFile(app, apps.getString(1)).exists());
        assertEquals(1, apps.getCount());
        apps.close();
        db.close();

        // the cloud's app-update period (6 h) replaces the default 12 h; the next check is in a day
        assertEquals(6, prefs.getCheckAppUpdateTimeGap());
        assertEquals(6 * HOUR, alarm(SuperRootService.ACTION_CHECK_APP_UPDATE).getIntervalMs());
        assertTrue(prefs.getNxtDTime() >= System.currentTimeMillis() + 23 * HOUR);
        assertEquals(prefs.getNxtDTime(), alarm(SuperRootService.ACTION_PER_DAY).getTriggerAtMs());

        // a recommendation reply without its app list leaves the other categories' settings alone
        File data = Files.createTempDirectory("cloud").toFile();
        new File(data, "cloud").mkdir();
        Files.copy(StubServer.data("cloud/app.json").toPath(), new File(data, "cloud/app.json").toPath());
        Files.write(new File(data, "cloud/supercheck_3.json").toPath(), "{\"enable\": 1}".getBytes());
        System.setProperty("stub.data", data.getPath());
        try {
            assertTrue(new SuperServiceEngine(app, null).refeshPullInfo(3));
        } finally {
            System.clearProperty("stub.data");
        }
        assertEquals(72, prefs.getDownGap());
        assertEquals("com.example.rootkit||com.example.oneclickroot", prefs.getPullJps());
    }

    @Test
    public void failedOrRefusedCloudReplyChangesNothing() throws Exception {
        StubServer.stop();
        fire(SuperRootService.ACTION_PER_DAY);
        StubServer.start();
        assertEquals("", prefs.getAdControlSwitch(""));

        // signed with another secret: the server refuses each request
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("superroot_app_secret", "another-secret");
        fire(SuperRootService.ACTION_PER_DAY);
        assertEquals(4, StubServer.received("/zeus/supercheck").size());
        assertEquals("", prefs.getAdControlSwitch(""));
        assertEquals(12, prefs.getCheckAppUpdateTimeGap());
        assertEquals("", prefs.getSelfMd5());
        assertFalse(PushSettings.isBaiduPushEnabled(app));
        assertFalse(app.getDatabasePath("recm_ms_detect.db").exists());
    }

    @Test
    public void multiSpaceInstallFailsWithoutRootAndLeaveToInstall() throws Exception {
        SuperRootService service = Robolectric.setupService(SuperRootService.class);
        suDeny.createNewFile();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        service.onHandleIntent(new Intent(SuperRootService.ACTION_INSTALL_APP).putExtra("apkName", "multi_space.apk"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(RecommendMSActivity.HANDLER_INSTALL_APP_START,
                RecommendMSActivity.HANDLER_INSTALL_APP_FAILED), heard);
    }

    @Test
    public void recommendedAppsDownloadOneAfterAnother() throws Exception {
        byte[] apk = StubServer.readData("cloud/multi_space.apk");
        String md5 = MD5Util.getMD5(StubServer.data("cloud/multi_space.apk"));
        String url = StubServer.url() + "/zeus/download/multi_space.apk";
        RecmApp first = new RecmApp(1, "com.example.first", "First", "1.0", "", "", 4f, 1, 1, md5, apk.length, url);
        RecmApp second = new RecmApp(2, "com.example.second", "Second", "1.0", "", "", 4f, 2, 1, "0badmd5", apk.length, url);
        RecmAppDb.getInstance(app).insertCache(first, false);
        RecmAppDb.getInstance(app).insertCache(second, false);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Utils.doDownload(app, null, first);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SuperRootService.ACTION_DOWNLOAD_APP, start.getAction());
        // asked while the first downloads: it waits in the queue
        SuperRootService.isDownloading = true;
        Utils.doDownload(app, null, second);
        assertNull(shadowOf(app).getNextStartedService());

        AppUpdateTest.installer();
        Robolectric.setupService(SuperRootService.class).onHandleIntent(start);
        ShadowLooper.idleMainLooper();
        assertFalse(SuperRootService.isDownloading);
        assertTrue(SuperRootService.downloadTransactionList.isEmpty());
        assertTrue(new File(Utils.DOWNLOAD_DIR, md5 + ".apk").exists());
        assertEquals(RecmAppDbConst.RECM_APP_STATE_INSTALL, RecmAppDb.getInstance(app).queryAppTag("com.example.first"));
        // the second's package does not match its MD5: not kept, to be downloaded again
        assertEquals(RecmAppDbConst.RECM_APP_STATE_DOWNLOAD, RecmAppDb.getInstance(app).queryAppTag("com.example.second"));
        assertEquals(2, StubServer.received("/zeus/download/").size());
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith(md5 + ".apk"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
