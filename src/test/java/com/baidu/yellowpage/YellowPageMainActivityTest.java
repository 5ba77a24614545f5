package com.baidu.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
import com.baidu.yellowpage.db.DbHelper;
import com.baidu.yellowpage.utils.YPConstants;
import com.baidu.yellowpage.utils.YPUtils;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.welnora.download.DownloadPath;
import com.welnora.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YellowPageMainActivityTest {

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String ANTISPAM = "cn.opda.a.phonoalbumshoushou";
    private static final File SU_DENY = new File(System.getenv("SU_STUB_LOG") + ".deny");

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YellowPageData.reset();
    }

    /** Robolectric keeps the install leave between tests. */
    @After
    public void tearDown() {
        SU_DENY.delete();
        new File(DownloadPath.getPath()).delete();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private static String suLog() throws Exception {
        File log = new File(System.getenv("SU_STUB_LOG"));
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    /** The yellow-page home with storage allowed, once its grid is built. */
    static YellowPageMainActivity start(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        YellowPageMainActivity activity = Robolectric.buildActivity(YellowPageMainActivity.class, intent).setup().get();
        assertTrue("the grid is built", UiWait.until(gridBuilt(activity)));
        return activity;
    }

    static UiWait.Check gridBuilt(final Activity activity) {
        return new UiWait.Check() {
            @Override
            public boolean done() {
                return ((GridView) activity.findViewById(IdResources.yp_category_grid)).getAdapter() != null;
            }
        };
    }

    static View cell(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(IdResources.yp_category_grid);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void homeEntryOpensTheYellowPagesWhichLoadTheDataAndShowTheCategories() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_yellowpage).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YellowPageMainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                for (StubServer.Request r : StubServer.received("/report")) {
                    if (r.bodyText().contains("\"yellow_bc\"")) {
                        return true;
                    }
                }
                return false;
            }
        }));

        YellowPageMainActivity yp = start(intent);
        assertEquals(1, StubServer.received(YPConstants.DATA_PATH).size());
        assertEquals(5, DbHelper.getInstance(yp).getAllCategories().size());
        GridView grid = (GridView) yp.findViewById(IdResources.yp_category_grid);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("银行", ((TextView) cell(yp, 3).findViewById(IdResources.item_text)).getText().toString());
        assertTrue(cell(yp, 3).findViewById(IdResources.yp_item).isEnabled());

        // fresh data: the next visit shows it without asking the server again
        start(null);
        assertEquals(1, StubServer.received(YPConstants.DATA_PATH).size());
    }

    @Test
    public void withoutNetworkOrServerTheGridShowsBlankCellsAndTheNextVisitTriesAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        YellowPageMainActivity yp = start(null);
        assertEquals(app.getString(R.string.yp_net_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.received(YPConstants.DATA_PATH).size());
        GridView grid = (GridView) yp.findViewById(IdResources.yp_category_grid);
        assertEquals(8, grid.getAdapter().getCount());
        assertFalse(cell(yp, 0).findViewById(IdResources.yp_item).isEnabled());

        network(ConnectivityManager.TYPE_MOBILE);
        StubServer.stop();
        yp = start(null);
        assertEquals(8, ((GridView) yp.findViewById(IdResources.yp_category_grid)).getAdapter().getCount());
        assertTrue(YPUtils.isNeedUpdateData());

        StubServer.start();
        yp = start(null);
        assertEquals(5, ((GridView) yp.findViewById(IdResources.yp_category_grid)).getAdapter().getCount());
    }

    @Test
    public void storageDeniedForGoodSendsToTheSettingsAndTheDataLoadsOnReturn() throws Exception {
        YellowPageMainActivity yp = Robolectric.buildActivity(YellowPageMainActivity.class).setup().get();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(yp).getLastRequestedPermission().requestedPermissions));
        yp.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(yp).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(null, ((GridView) yp.findViewById(IdResources.yp_category_grid)).getAdapter());

        shadowOf(yp).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(UiWait.until(gridBuilt(yp)));
        assertEquals(5, ((GridView) yp.findViewById(IdResources.yp_category_grid)).getAdapter().getCount());
    }

    @Test
    public void antispamCardDownloadsTheAppOverWifiOnlyThenInstallsItAsRoot() throws Exception {
        YellowPageMainActivity yp = start(null);
        assertEquals(View.VISIBLE, yp.findViewById(IdResources.card).getVisibility());
        View button = yp.findViewById(IdResources.card_button);

        network(ConnectivityManager.TYPE_MOBILE);
        button.performClick();
        assertEquals(app.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());

        network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        button.performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra(DownloadService.EXTRA_URL).endsWith("/apk/bundled"));
        button.performClick();
        assertEquals(app.getString(R.string.downloading_app), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // the download ends; with root the service installs it at once, and the card waits for it
        final int logged = suLog().length();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                try {
                    return suLog().substring(logged).contains("pm install -r '" + DownloadPath.getPath() + "'");
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        assertEquals(1, StubServer.received("/apk/bundled").size());
        assertTrue(Arrays.equals(StubServer.readData("antivirus/weishi.apk"),
                Files.readAllBytes(new File(DownloadPath.getPath()).toPath())));
        button.performClick();
        assertEquals(app.getString(R.string.installing_app), ShadowToast.getTextOfLatestToast());
        // no package arrived within 20 s: the install failed
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.install_weisi_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedAppWithoutRootGoesToTheSystemInstallerOnceInstallsAreAllowed() throws Exception {
        File apk = new File(DownloadPath.getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        SU_DENY.createNewFile();
        YellowPageMainActivity yp = start(null);

        yp.findViewById(IdResources.card_button).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(yp).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals(25811, ask.requestCode);

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(yp).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.download_install_permission_grand), ShadowToast.getTextOfLatestToast());
        Intent installer = shadowOf(yp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getPath(), installer.getData().getPath());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void installedAppIsOpenedAndTheCardGoes() throws Exception {
        YellowPageMainActivity yp = start(null);
        PackageInfo info = new PackageInfo();
        info.packageName = ANTISPAM;
        shadowOf(app.getPackageManager()).installPackage(info);
        yp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ANTISPAM)));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.yp_install_weisi_sucess), ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(yp).getNextStartedActivity();
        assertEquals("com.daldato.optimizer.action.LAUNCH_ANTISPAM", open.getAction());
        assertEquals(ANTISPAM, open.getPackage());

        yp = start(null);
        assertEquals(View.GONE, yp.findViewById(IdResources.card).getVisibility());
        yp.findViewById(IdResources.card_button).performClick();
        assertEquals("com.daldato.optimizer.action.LAUNCH_ANTISPAM", shadowOf(yp).getNextStartedActivity().getAction());
    }
}
