package com.baidu.superroot.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.superroot.UiWait;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.setting.Utils;
import com.daldato.appupdate.AppUpdateProvider;
import com.daldato.appupdate.UpdateActions;
import com.daldato.appupdate.UpdateConfig;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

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
        SuperRootService.mCheckUgdTimes = 0;
        suDeny.delete();
        StubServer.start();
    }

    private String suCommands() throws Exception {
        return suLog.exists() ? new String(Files.readAllBytes(suLog.toPath()), "UTF-8") : "";
    }

    /**
     * A phone where this app may install packages and a system installer takes them. The download
     * folder (Utils.DOWNLOAD_DIR) and FileProvider's roots are fixed by the first test of the JVM
     * that used them: external storage is put back where that folder is, and FileProvider's roots
     * are read anew.
     */
    static void installer() throws Exception {
        String root = Utils.DOWNLOAD_DIR.substring(0, Utils.DOWNLOAD_DIR.indexOf("/Superroot/Download/"));
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(root));
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, filter);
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
    public void versionTheStrategyNamesIsInstalledSilentlyWhereSuAnswers() throws Exception {
        SuperRootServiceTest.fire(SuperRootService.ACTION_PER_DAY);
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
        assertNull(shadowOf(app).getNextStartedService());

        // su refuses: the version is offered after all
        suDeny.createNewFile();
        SuperRootServiceTest.fire(SuperRootService.ACTION_CHECK_APP_UPDATE);
        assertEquals("1.1", offer().getStringExtra("a_vsn"));
    }

    @Test
    public void withoutRootTheNewerVersionIsDownloadedAndOffered() throws Exception {
        suDeny.createNewFile();
        SuperRootServiceTest.fire(SuperRootService.ACTION_CHECK_APP_UPDATE);
        Intent offer = offer();
        assertEquals(SuperRootService.ACTION_AUTO_UGD, offer.getAction());
        assertEquals("1.1", offer.getStringExtra("a_vsn"));
        assertEquals(0, offer.getIntExtra("a_type", -1));
        assertTrue(statuses.isEmpty());

        SuperRootService service = Robolectric.setupService(SuperRootService.class);
        service.onHandleIntent(offer);
        File apk = new File(Utils.DOWNLOAD_DIR, "superroot_2.apk");
        assertArrayEquals(StubServer.readData("cloud/superroot.apk"), Files.readAllBytes(apk.toPath()));
        Preferences prefs = new Preferences(app);
        assertEquals("1.1", prefs.getUgdVsn());
        assertEquals("修复已知问题，提升稳定性", prefs.getUgdDesc());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(1);

        // the user takes it: the package goes to the installer, the screen hears "downloaded"
        final List<Integer> heard = new ArrayList<Integer>();
        SuperRootService.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });
        installer();
        service.onHandleIntent(shadowOf(notice.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        SuperRootService.setHandler(null);
        assertEquals(Arrays.asList(Utils.HANDLER_DOWNLOAD_SUCESS), heard);
        assertNull(shadowOf(nm).getNotification(1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().getPath().endsWith("superroot_2.apk"));

        // turned down: the same version is not offered again
        service.onHandleIntent(new Intent(SuperRootService.ACTION_UGD_CANCEL));
        service.onHandleIntent(offer);
        assertNull(shadowOf(nm).getNotification(1));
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
