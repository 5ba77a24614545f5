package com.baidu.report.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.report.RPAPI;

import dxsu.report.ReportSenderTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RPServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
    }

    /** Queues a udc report the way UdcService does and runs the intent RPAPI started. */
    private Intent udc() {
        RPAPI.getInstance().initSDK(app);
        RPAPI.getInstance().udc("YOUR_UDC_APP_ID", 1, 3, 1, false, "ch1");
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RPService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(RPService.class, intent).create().get().onHandleIntent(intent);
        return intent;
    }

    /** The alarms set for RPService. */
    private int reportAlarms() {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm a
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (a.operation != null && RPService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void queuedUdcReportReachesTheReportServer() throws Exception {
        udc();
        JSONObject sent = ReportSenderTest.sent("udc");
        assertEquals("YOUR_UDC_APP_ID", sent.getJSONObject("data").getString("appid"));
        assertEquals("ch1", sent.getJSONObject("data").getString("channel"));
        assertEquals("the periodic alarm is cancelled while reporting", 0, reportAlarms());
    }

    @Test
    public void withoutNetworkTheReportWaitsForTheRetryAlarm() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = udc();
        assertEquals("the periodic alarm stays, the retry alarm is set", 2, reportAlarms());
        assertNull(ReportSenderTest.sent("udc"));

        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildService(RPService.class, intent).create().get().onHandleIntent(intent);
        assertEquals("ch1", ReportSenderTest.sent("udc").getJSONObject("data").getString("channel"));
    }
}
