package com.baidu.superroot.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.db.AppLaunchCacheDb;
import com.baidu.superroot.service.AlarmService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import dxsu.report.ReportSenderTest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DXReportUtilTest {

    private Context context;
    private final File suDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
    }

    @After
    public void tearDown() {
        suDeny.delete();
    }

    /** The keep-alive alarm (the one that starts AlarmService). */
    private ShadowAlarmManager.ScheduledAlarm keepAliveAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (AlarmService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void keepAliveAlarmStartsTheServiceThatReportsAlive() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = keepAliveAlarm();
        assertNotNull("the app's start sets the keep-alive alarm", alarm);
        assertEquals(86400000L, alarm.getIntervalMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        assertEquals("alive", ReportSenderTest.sent("dx_service").getString("label"));
        assertTrue(new Preferences(context).getKeepAliveTime() > 0);
    }

    @Test
    public void keepAliveThatRanWithinADayWaitsForTheRestOfTheDay() {
        new Preferences(context).setKeepAliveTime(System.currentTimeMillis() / 1000 - 1000);
        DXReportUtil.getInstance().startKeepAliveService(context);
        long wait = keepAliveAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(wait > 85000 * 1000L && wait <= 85400 * 1000L);

        new Preferences(context).setKeepAliveTime(System.currentTimeMillis() / 1000 - 90000);
        DXReportUtil.getInstance().startKeepAliveService(context);
        assertEquals(SystemClock.elapsedRealtime(), keepAliveAlarm().getTriggerAtMs());
    }

    private void install(String pkg, boolean receiverOn) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);

        ReceiverModel receiver = new ReceiverModel();
        receiver.setType(ReceiverModel.TYPE_BOOT_COMPLETED);
        receiver.setComponent(new ComponentName(pkg, pkg + ".BootReceiver"));
        ApkModel apk = new ApkModel();
        apk.setPkgName(pkg);
        apk.addReceivers(receiver);
        AppLaunchCacheDb.getInstance(context).insertTable(apk, "3");
        if (!receiverOn) {
            context.getPackageManager().setComponentEnabledSetting(receiver.getComponent(),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        }
    }

    @Test
    public void autoStartReportListsEachAppWithItsState() throws Exception {
        install("com.example.bootson", true);
        install("com.example.bootsoff", false);
        DXReportUtil.uploadAppAutoStart(context);

        JSONArray apps = new JSONArray(ReportSenderTest.sent("app_start").getString("text"));
        String states = "";
        for (int i = 0; i < apps.length(); i++) {
            states += apps.getJSONObject(i).getString("packName") + "=" + apps.getJSONObject(i).getString("status") + ";";
        }
        assertTrue(states, states.contains("com.example.bootson=1;"));
        assertTrue(states, states.contains("com.example.bootsoff=0;"));
    }

    @Test
    public void suReportTellsWhetherTheSuIsOurs() throws Exception {
        DXReportUtil.uploadMainSuIsOurs(context);
        assertEquals(1, ReportSenderTest.sent("su_p").getJSONObject("data").getInt("su_v"));

        StubServer.clearReceived();
        suDeny.createNewFile();
        DXReportUtil.uploadMainSuIsOurs(context);
        JSONObject report = ReportSenderTest.sent("su_p");
        assertEquals(0, report.getJSONObject("data").getInt("su_v"));
    }
}
