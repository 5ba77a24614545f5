package com.baidu.superroot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.setting.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dxsu.report.ReportSenderTest;
import stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecommendMSActivityTest {

    private static final String MS = "com.baidu.multiaccount";

    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        apk = new File(Environment.getExternalStorageDirectory(), "Superroot/Download/multi_space.apk");
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        apk.delete();
        SuperRootService.mInstallMSFrom = 0;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The offer's screen as the home screen's entry opens it. */
    private RecommendMSActivity openFromHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened on its start
        }
        home.findViewById(R.id.home_multi_space).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendMSActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(new Preferences(app).isRecomMSIvClick());
        assertEquals("key_marmic", ReportSenderTest.sent("c_rm", "key_marmic").getString("label"));
        return Robolectric.buildActivity(RecommendMSActivity.class, open).setup().get();
    }

    private Button button(RecommendMSActivity screen) {
        return (Button) screen.findViewById(R.id.prompt_btn);
    }

    /** The install request the screen sent the service, or null. */
    private Intent installRequest() {
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            assertEquals(SuperRootService.ACTION_INSTALL_APP, started.getAction());
            assertEquals("multi_space.apk", started.getStringExtra("apkName"));
            assertEquals(MS, started.getStringExtra("pkgName"));
            assertEquals(1, SuperRootService.mInstallMSFrom);
        }
        return started;
    }

    @Test
    public void theOfferDownloadsTheAppFromTheServerInstallsItAndOpensIt() throws Exception {
        final RecommendMSActivity screen = openFromHome();
        button(screen).performClick();
        Intent request = installRequest();
        assertTrue(request.getBooleanExtra("download", false));
        Robolectric.buildService(SuperRootService.class, request).create().startCommand(0, 1);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return "打开多开分身".equals(button(screen).getText().toString());
            }
        }));
        assertArrayEquals(StubServer.readData("cloud/multi_space.apk"), Files.readAllBytes(
                new File(Utils.DOWNLOAD_DIR, "multi_space.apk").toPath()));
        String su = new String(Files.readAllBytes(new File(System.getenv("SU_STUB_LOG")).toPath()), "UTF-8");
        assertTrue(su, su.contains("pm install -r \"" + Utils.DOWNLOAD_DIR + "multi_space.apk\""));
        assertEquals("多开分身安装成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MS + ".home.HomeActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRootTheInstallerReadsThePackageThroughTheFileProvider() throws Exception {
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), StubServer.readData("cloud/multi_space.apk"));
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.baidu.superroot.fileProvider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        Utils.doInstall(app, apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(info.authority, install.getData().getAuthority());
        InputStream in = app.getContentResolver().openInputStream(install.getData());
        byte[] read = new byte[(int) apk.length()];
        assertEquals(read.length, in.read(read));
        in.close();
        assertArrayEquals(Files.readAllBytes(apk.toPath()), read);
    }

    @Test
    public void onMobileDataTheDownloadWaitsForTheUserAndWithoutNetworkItIsRefused() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        RecommendMSActivity screen = openFromHome();
        button(screen).performClick();
        assertNull(installRequest());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.ok_btn).performClick();
        assertTrue(installRequest().getBooleanExtra("download", false));
        assertFalse(ask.isShowing());

        network(-1);
        button(screen).performClick();
        assertNull(installRequest());
        assertEquals("网络不可用，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadedPackageIsInstalledAtOnceAndAnInstalledAppIsOpened() throws Exception {
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        network(-1);
        RecommendMSActivity screen = openFromHome();
        button(screen).performClick();
        assertFalse(installRequest().getBooleanExtra("download", true));

        PackageInfo ms = new PackageInfo();
        ms.packageName = MS;
        shadowOf(app.getPackageManager()).installPackage(ms);
        screen = Robolectric.buildActivity(RecommendMSActivity.class).setup().get();
        assertEquals("打开多开分身", button(screen).getText().toString());
        button(screen).performClick();
        assertEquals(MS + ".home.HomeActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(installRequest());
    }
}
