package com.baidu.superroot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.superroot.UiWait;
import com.daldato.appupdate.AppUpdateProvider;
import com.daldato.appupdate.UpdateActions;
import com.daldato.appupdate.UpdateConfig;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private final File suLog = new File(System.getenv("SU_STUB_LOG"));
    private final File suDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private final List<Intent> statuses = new ArrayList<Intent>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppUpdateProvider.class, UpdateConfig.AUTHORITY);
        StubServer.start();
        StubServer.clearReceived();
        suLog.delete();
        suDeny.delete();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter(UpdateActions.ACTION_UPDATE_STATUS));
    }

    @After
    public void tearDown() throws Exception {
        suDeny.delete();
        StubServer.start();
    }

    private String suCommands() throws Exception {
        return suLog.exists() ? new String(Files.readAllBytes(suLog.toPath()), "UTF-8") : "";
    }

    /** The service start that AutoUpgradeReceiver's thread makes, waited for. */
    private Intent offer() throws Exception {
        final Intent[] started = new Intent[1];
        UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                started[0] = shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void newerVersionIsInstalledSilentlyWhereSuAnswers() throws Exception {
        SuperRootServiceTest.fire(SuperRootService.ACTION_CHECK_APP_UPDATE);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                try {
                    return suCommands().contains("pm install -r");
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        assertTrue(suCommands().contains("superroot_2.apk"));
        UpdateInfo latest = UpdateManager.getInstance(app).getLatestInfo();
        assertEquals(2, latest.versionCode);
        assertEquals("1.1", latest.versionName);
        assertEquals(1, StubServer.received("/v1/zeus/setting").size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutRootTheNewerVersionIsOffered() throws Exception {
        suDeny.createNewFile();
        SuperRootServiceTest.fire(SuperRootService.ACTION_CHECK_APP_UPDATE);
        Intent offer = offer();
        assertEquals(SuperRootService.ACTION_AUTO_UGD, offer.getAction());
        assertEquals("1.1", offer.getStringExtra("a_vsn"));
        assertEquals("修复已知问题，提升稳定性", offer.getStringExtra("a_desc"));
        assertEquals(0, offer.getIntExtra("a_type", -1));
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void noOfferWhenNothingNewerOrNoAnswer() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SuperRootServiceTest.fire(SuperRootService.ACTION_CHECK_APP_UPDATE);
        UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return !statuses.isEmpty();
            }
        });
        assertEquals("vid=2", "vid=" + StubServer.received("/zeus/upgrade").get(0).params.get("vid"));
        assertEquals(UpdateActions.STATUS_NO_UPDATE, statuses.get(0).getIntExtra(UpdateActions.EXTRA_STATUS, -1));
        assertNull(UpdateManager.getInstance(app).getLatestInfo());

        StubServer.stop();
        SuperRootServiceTest.fire(SuperRootService.ACTION_CHECK_APP_UPDATE);
        UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return statuses.size() > 1;
            }
        });
        assertEquals(UpdateActions.STATUS_NET_ERROR, statuses.get(1).getIntExtra(UpdateActions.EXTRA_STATUS, -1));
        assertNull(UpdateManager.getInstance(app).getLatestInfo());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(suLog.exists());
    }
}
