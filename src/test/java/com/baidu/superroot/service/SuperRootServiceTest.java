package com.baidu.superroot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.baidu.superroot.common.AdController;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.recommend.RecmMsDetectAppDb;
import com.baidu.superroot.util.ImageDownloader;
import com.daldato.superuser.push.PushSettings;

import java.lang.reflect.Field;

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

    private Application app;
    private Preferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new Preferences(app);
        StubServer.start();
        StubServer.clearReceived();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
        for (Class<?> c : new Class<?>[] {AdController.class, RecmMsDetectAppDb.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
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
        Cursor apps = SQLiteDatabase.openDatabase(app.getDatabasePath("recm_ms_detect.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY).rawQuery("select package_name, icon_url from detect_app", null);
        assertTrue(apps.moveToFirst());
        assertEquals("com.tencent.mm", apps.getString(0));
        assertTrue(ImageDownloader.getFile(app, apps.getString(1)).exists());
        assertEquals(1, apps.getCount());

        // the cloud's app-update period (6 h) replaces the default 12 h; the next check is in a day
        assertEquals(6, prefs.getCheckAppUpdateTimeGap());
        assertEquals(6 * HOUR, alarm(SuperRootService.ACTION_CHECK_APP_UPDATE).getIntervalMs());
        assertTrue(prefs.getNxtDTime() >= System.currentTimeMillis() + 23 * HOUR);
        assertEquals(prefs.getNxtDTime(), alarm(SuperRootService.ACTION_PER_DAY).getTriggerAtMs());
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
        assertFalse(PushSettings.isBaiduPushEnabled(app));
        assertFalse(app.getDatabasePath("recm_ms_detect.db").exists());
    }
}
