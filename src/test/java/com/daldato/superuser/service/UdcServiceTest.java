package com.daldato.superuser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.report.service.RPService;
import com.daldato.superuser.SuCheckerReceiver;
import com.daldato.superuser.util.PrefsStore;

import dxsu.report.ReportSenderTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UdcServiceTest {

    private Application app;
    private UdcService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
        service = Robolectric.buildService(UdcService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        SuCheckerReceiver.networkChanged = false;
        StubServer.start();
    }

    private void handle(String action) {
        service.onHandleIntent(new Intent(app, UdcService.class).setAction(action));
    }

    private String nextStartedAction() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getAction();
    }

    @Test
    public void dataReportReachesTheReportServer() throws Exception {
        handle("action_udc_data_report");
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(RPService.class.getName(), report.getComponent().getClassName());
        Robolectric.buildService(RPService.class, report).create().startCommand(0, 1);
        assertEquals("YOUR_UDC_APP_ID", ReportSenderTest.sent("udc").getJSONObject("data").getString("appid"));
    }

    @Test
    public void listUpdateIsFetchedAndStored() {
        handle("action_get_bw_data");
        assertEquals("1,1", app.getSharedPreferences("bw_pending", Context.MODE_PRIVATE)
                .getString("com.example.blocked", null));
        assertTrue(PrefsStore.getUnfinished(app).isEmpty());
    }

    @Test
    public void listUpdateThatFailedIsRetried() throws Exception {
        StubServer.stop();
        handle("action_get_bw_data");
        assertEquals(Arrays.asList("action_get_bw_data"), PrefsStore.getUnfinished(app));

        handle("action_check_unfinish_net_transction");
        assertEquals("action_get_bw_data", nextStartedAction());

        // a change of the network retries only while connected
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        handle("unfinish_network_transcation");
        assertEquals("action_get_bw_data", nextStartedAction());
        assertTrue(SuCheckerReceiver.networkChanged);
        shadowOf(cm).setActiveNetworkInfo(null);
        handle("unfinish_network_transcation");
        assertNull(nextStartedAction());

        StubServer.start();
        handle("action_get_bw_data");
        assertEquals(Collections.emptyList(), PrefsStore.getUnfinished(app));
    }
}
