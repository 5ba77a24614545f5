package com.baidu.superroot.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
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
import org.robolectric.util.ReflectionHelpers;

import dxsu.report.ReportSenderTest;

import stubserver.StubServer;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecmAppDialogTest {

    private Application app;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(RecmBmCache.class, "instance", null);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        RecmAppDb.getInstance(app).clearCache();
        File[] downloaded = new File(Utils.DOWNLOAD_DIR).listFiles();
        for (int i = 0; downloaded != null && i < downloaded.length; i++) {
            downloaded[i].delete();
        }
        StubServer.start();
    }

    /** Opens the list from the home screen and waits until it shows its rows with their icons. */
    private LinearLayout open(final int rows) throws Exception {
        home.findViewById(R.id.home_recommend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final LinearLayout list = (LinearLayout) dialog.findViewById(R.id.recm_list);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                if (list.getChildCount() != rows) {
                    return false;
                }
                for (int i = 0; i < rows; i++) {
                    if (!(((ImageView) list.getChildAt(i).findViewById(R.id.recm_icon)).getDrawable() instanceof BitmapDrawable)) {
                        return false;
                    }
                }
                return true;
            }
        }));
        return list;
    }

    private static String text(LinearLayout list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void homeEntryFetchesTheListCachesItAndShowsIt() throws Exception {
        LinearLayout list = open(2);
        assertEquals(1, StubServer.received("/zeus/recommend").size());
        assertEquals("晴雨天气", text(list, 0, R.id.recm_name));
        assertEquals("随手记事本", text(list, 1, R.id.recm_name));
        assertEquals("下载", text(list, 0, R.id.recm_action));
        List<RecmApp> cached = RecmAppDb.getInstance(app).queryRecmList();
        assertEquals(2, cached.size());
        assertEquals("com.example.weather", cached.get(0).pkgName);
        assertTrue(cached.get(0).download_url.endsWith("/recommend/files/com.example.weather.apk"));
        assertEquals("recm_bc", ReportSenderTest.sent("home_page", "recm_bc").getString("label"));
    }

    @Test
    public void withoutTheServerTheCachedListShowsWithItsKeptIcons() throws Exception {
        LinearLayout list = open(2);
        final RecmAppDb db = RecmAppDb.getInstance(app);
        assertEquals(2, StubServer.received("/recommend/files/").size());
        assertNotNull(db.getRecmIconByUrl(db.queryRecmList().get(1).thumbnail));
        ShadowDialog.getLatestDialog().dismiss();

        StubServer.stop();
        ReflectionHelpers.setStaticField(RecmBmCache.class, "instance", null);
        list = open(2);
        assertEquals("随手记事本", text(list, 1, R.id.recm_name));
    }

    @Test
    public void eachRowOffersDownloadInstallOrStartByItsStateOnThePhone() throws Exception {
        final LinearLayout list = open(2);
        list.getChildAt(0).findViewById(R.id.recm_action).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(SuperRootService.ACTION_DOWNLOAD_APP, download.getAction());
        assertEquals("com.example.weather", ((RecmApp) download.getSerializableExtra("recmApp")).pkgName);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return "下载中".equals(text(list, 0, R.id.recm_action));
            }
        }));
        assertFalse(list.getChildAt(0).findViewById(R.id.recm_action).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        RecmApp weather = RecmAppDb.getInstance(app).queryRecmList().get(0);
        new File(Utils.DOWNLOAD_DIR).mkdirs();
        new File(Utils.DOWNLOAD_DIR, weather.md5 + ".apk").createNewFile();
        PackageInfo notepad = new PackageInfo();
        notepad.packageName = "com.example.notepad";
        shadowOf(app.getPackageManager()).installPackage(notepad);
        ComponentName main = new ComponentName("com.example.notepad", "com.example.notepad.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        LinearLayout again = open(2);
        assertEquals("安装", text(again, 0, R.id.recm_action));
        assertEquals("打开", text(again, 1, R.id.recm_action));
        again.getChildAt(1).findViewById(R.id.recm_action).performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
