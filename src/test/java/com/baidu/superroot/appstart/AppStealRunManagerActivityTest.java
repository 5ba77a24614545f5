package com.baidu.superroot.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.ScanAppInfoUtil;
import com.baidu.superroot.UiWait;
import com.baidu.superroot.db.AppLaunchCacheDb;
import com.baidu.superroot.db.AppStealRunDb;
import com.baidu.superroot.provider.AppStealRunProvider;
import com.baidu.superroot.provider.ProviderConstants;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.setting.ProAppSettingActivity;
import com.daldato.widgets.DXToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import dxsu.report.ReportSenderTest;
import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStealRunManagerActivityTest {

    private static final String BOOT_APP = "com.example.bootapp";
    private static final String DISABLE = "pm disable " + BOOT_APP + "/" + BOOT_APP + ".BootReceiver;pm disable "
            + BOOT_APP + "/" + BOOT_APP + ".NetReceiver";
    private static final String ENABLE = DISABLE.replace("disable", "enable");

    private final File mSuLog = new File(System.getenv("SU_STUB_LOG"));
    private final File mDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(AppStealRunDb.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AppLaunchCacheDb.class, "sIns", null);
        mContext = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(AppStealRunProvider.class).create(ProviderConstants.AUTHORITY);
        StubServer.stop();
        StubServer.clearReceived();
        new FileOutputStream(mSuLog).close();
    }

    @After
    public void tearDown() throws Exception {
        mDeny.delete();
        MainActivity.setRootStateListener(null);
        SuperRootService.isRooting = false;
        StubServer.start();
    }

    // ---- the autostart tab

    @Test
    public void homeEntryOpensTheAutostartTabListingBootReceiversCachedPerVersion() throws Exception {
        File apk = installBootApp(2);
        StubServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_steal_run).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(ReportSenderTest.sent("home_page", "stealr_bc"));

        AppStealRunManagerActivity screen = Robolectric.buildActivity(AppStealRunManagerActivity.class, next).setup().get();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        ExpandableListAdapter list = autostartList(screen);
        assertEquals(1, list.getGroupCount());
        View row = list.getGroupView(0, false, null, null);
        assertEquals("Boot app", text(row, R.id.pkgname));
        assertEquals("3种自启方式", text(row, R.id.summary));
        assertEquals("开机启动", text(list.getChildView(0, 0, false, null, null), R.id.textView));
        assertEquals("日期变化时启动", text(list.getChildView(0, 2, true, null, null), R.id.textView));
        assertTrue(((DXToggleButton) row.findViewById(R.id.toggle)).isChecked());
        assertEquals("开机自启（1）", tabTitle(screen, 0));

        // the receivers are cached for this version: without its apk the app still lists, a new
        // version is parsed again
        assertEquals(2, AppLaunchCacheDb.getInstance(mContext).getApkModelFromCache(BOOT_APP, "2").getReceivers().size());
        apk.delete();
        assertEquals(1, ScanAppInfoUtil.scanAll(mContext).size());
        installBootApp(3).delete();
        assertEquals(0, ScanAppInfoUtil.scanAll(mContext).size());
    }

    @Test
    public void togglingAnAppsAutostartDisablesAndEnablesItsReceivers() throws Exception {
        installBootApp(2);
        View row = autostartList(open(null)).getGroupView(0, false, null, null);
        row.findViewById(R.id.toggle).performClick();
        assertTrue(suReceived(DISABLE));
        assertTrue(rowKept("0", BOOT_APP, 1, 1));

        // what pm did on the phone; the screen opened again shows the app off
        PackageManager pm = mContext.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(BOOT_APP, BOOT_APP + ".BootReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        pm.setComponentEnabledSetting(new ComponentName(BOOT_APP, BOOT_APP + ".NetReceiver"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        row = autostartList(open(null)).getGroupView(0, false, null, null);
        DXToggleButton toggle = (DXToggleButton) row.findViewById(R.id.toggle);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(suReceived(ENABLE));
        assertTrue(rowKept("0", BOOT_APP, 0, 1));
    }

    @Test
    public void oneTapOptimizeFollowsTheCloudAdvice() throws Exception {
        installBootApp(2);
        StubServer.start();
        AppStealRunManagerActivity screen = open(null);
        View row = autostartList(screen).getGroupView(0, false, null, null);
        assertEquals("建议禁止", text(row, R.id.config_desc));
        Button optimize = (Button) page(screen, R.id.auto_optimize).findViewById(R.id.auto_optimize);
        assertEquals("一键优化（1项）", optimize.getText().toString());
        optimize.performClick();
        assertTrue(suReceived(DISABLE));
        // set by the advice, not by the user
        assertTrue(rowKept("0", BOOT_APP, 1, 0));
    }

    @Test
    public void settingsApplyTheAdviceOnLoadButNeverOverTheUsersChoiceAndSwitchWakeUpBlockingOff() throws Exception {
        AppStealRunManagerActivity screen = open(null);
        final View empty = page(screen, R.id.auto_optimize).findViewById(R.id.tv_noapp_tooltip);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return empty.isShown();
            }
        }));
        screen.findViewById(R.id.title_right_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProAppSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(ProAppSettingActivity.class, next).setup().get();
        settings.findViewById(R.id.setting_auto_config).performClick();
        settings.findViewById(R.id.setting_awakened).performClick();
        assertTrue(((DXToggleButton) settings.findViewById(R.id.setting_auto_config)).isChecked());

        installBootApp(2);
        StubServer.start();
        open(null);
        assertTrue(suReceived(DISABLE));
        assertTrue(rowKept("0", BOOT_APP, 1, 0));

        // the user turned it on by hand: the advice leaves it on
        ContentValues values = new ContentValues();
        values.put("deny", 0);
        values.put("by", 1);
        mContext.getContentResolver().update(ProviderConstants.AppStealRunData.CONTENT_URI, values, "dest = ?",
                new String[] {BOOT_APP});
        View row = autostartList(open(null)).getGroupView(0, false, null, null);
        assertTrue(((DXToggleButton) row.findViewById(R.id.toggle)).isChecked());

        // wake-up blocking is off: its tab says so and lists nothing
        View page = page(open(ACTION_VIEW_AWAKENED), R.id.smart_optz);
        assertTrue(page.findViewById(R.id.tv_noapp_tooltip).isShown());
        assertFalse(page.findViewById(R.id.myListView).isShown());
    }

    @Test
    public void withoutRootTheCardAsksForRootAndReactsToTheResult() throws Exception {
        mDeny.createNewFile();
        View page = page(open(null), R.id.auto_optimize);
        final View card = page.findViewById(R.id.root_manage_card);
        final Button button = (Button) card.findViewById(R.id.card_button);
        assertTrue(card.isShown());
        assertTrue(page.findViewById(R.id.unroot_cover_layout).isShown());

        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("正在ROOT…", button.getText().toString());
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return button.isEnabled();
            }
        }));
        assertEquals("立即ROOT", button.getText().toString());

        mDeny.delete();
        button.performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return !card.isShown();
            }
        }));
    }

    // ---- the wake-up tab and its detail screen

    private static final String ACTION_VIEW_AWAKENED = "action_view_awakened";

    @Test
    public void wakeUpTabListsWokenAppsAndBlocksAndRestoresASource() throws Exception {
        wakeUps();
        AppStealRunManagerActivity screen = open(ACTION_VIEW_AWAKENED);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        ListView list = wakeUpList(screen, 2);
        assertEquals("应用唤醒（2）", tabTitle(screen, 1));
        TextView tab = (TextView) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(1);
        assertEquals(Color.WHITE, tab.getCurrentTextColor());

        View row = wakeUpRow(list, "Woken");
        assertEquals("被Waker唤醒3次", text(row, R.id.summary));
        assertEquals("禁止", text(row, R.id.block_text));
        row.performClick();
        assertTrue(rowKept("1", "com.example.woken", 1, 1));
        assertTrue(rowShows(list, "Woken", "恢复"));

        // The list reloads after each change: the row is looked up again once it is there.
        shownRow(list, "Woken", "恢复").performClick();
        assertTrue(rowKept("1", "com.example.woken", 0, 1));
        assertTrue(rowShows(list, "Woken", "禁止"));
    }

    @Test
    public void detailScreenTogglesEachSourceOfAnAppWokenBySeveral() throws Exception {
        wakeUps();
        AppStealRunManagerActivity screen = open(ACTION_VIEW_AWAKENED);
        wakeUpRow(wakeUpList(screen, 2), "Woken two").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppWakeupDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(AppWakeupDetailActivity.class, next).setup().get();
        assertEquals("Woken two", ((TextView) detail.findViewById(R.id.detail_pkgname)).getText().toString());
        assertEquals("被2个应用唤醒3次", ((TextView) detail.findViewById(R.id.detail_summary)).getText().toString());
        final ListAdapter sources = ((ListView) detail.findViewById(R.id.detail_listview)).getAdapter();
        assertEquals(2, sources.getCount());
        int other = text(sources.getView(0, null, null), R.id.pkgname).startsWith("Waker two") ? 0 : 1;
        sources.getView(other, null, null).performClick();
        assertTrue(pairKept("com.example.waker2", "com.example.woken2", 1, 1));
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return text(sources.getView(0, null, null), R.id.block_text).equals("恢复")
                        || text(sources.getView(1, null, null), R.id.block_text).equals("恢复");
            }
        }));
        sources.getView(other, null, null).performClick();
        assertTrue(pairKept("com.example.waker2", "com.example.woken2", 0, 1));
        assertTrue(pairKept("com.example.waker", "com.example.woken2", 0, 0));
    }

    @Test
    public void wakeUpOptimizeBlocksEverySourceTheCloudAdvisesAgainst() throws Exception {
        wakeUps();
        StubServer.start();
        View page = page(open(ACTION_VIEW_AWAKENED), R.id.smart_optz);
        ListView list = wakeUpList(page, 2);
        assertEquals("建议拒绝", text(wakeUpRow(list, "Woken"), R.id.recomd));
        Button optimize = (Button) page.findViewById(R.id.smart_optz);
        assertEquals("一键优化（1项）", optimize.getText().toString());
        optimize.performClick();
        assertTrue(rowKept("1", "com.example.woken", 1, 1));
        assertTrue(pairKept("com.example.waker", "com.example.woken2", 0, 0));
    }

    // ---- helpers

    private AppStealRunManagerActivity open(String action) {
        Intent intent = new Intent(mContext, AppStealRunManagerActivity.class).setAction(action);
        return Robolectric.buildActivity(AppStealRunManagerActivity.class, intent).setup().get();
    }

    /** The page of the pager that holds the view id. */
    private static View page(Activity screen, int id) {
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String tabTitle(Activity screen, int tab) {
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(tab)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ExpandableListAdapter autostartList(Activity screen) throws Exception {
        final ExpandableListView list = (ExpandableListView) page(screen, R.id.auto_optimize).findViewById(R.id.myListView);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getExpandableListAdapter() != null && list.isShown();
            }
        }));
        return list.getExpandableListAdapter();
    }

    private ListView wakeUpList(Activity screen, int count) throws Exception {
        return wakeUpList(page(screen, R.id.smart_optz), count);
    }

    private ListView wakeUpList(View page, final int count) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.myListView);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() == count && list.isShown();
            }
        }));
        return list;
    }

    private static View wakeUpRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.pkgname).equals(label)) {
                return row;
            }
        }
        return null;
    }

    private static boolean rowShows(ListView list, String label, String blockText) throws Exception {
        return shownRow(list, label, blockText) != null;
    }

    private static View shownRow(final ListView list, final String label, final String blockText) throws Exception {
        final View[] shown = new View[1];
        UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                View row = wakeUpRow(list, label);
                shown[0] = row != null && text(row, R.id.block_text).equals(blockText) ? row : null;
                return shown[0] != null;
            }
        });
        return shown[0];
    }

    private PackageInfo install(String pkg, String label, int version, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk;
        shadowOf(mContext.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Installs an app whose apk (made by aapt) has a receiver for boot and one for network and
     * date changes.
     */
    private File installBootApp(int version) throws Exception {
        File dir = Files.createTempDirectory("bootapp").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        String receiver = "<receiver android:name=\".%s\" android:exported=\"true\"><intent-filter>%s</intent-filter></receiver>";
        String action = "<action android:name=\"%s\"/>";
        String xml = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + BOOT_APP
                + "\"><application>"
                + String.format(receiver, "BootReceiver", String.format(action, ScanAppInfoUtil.BOOT_COMPLETED_ACTION))
                + String.format(receiver, "NetReceiver", String.format(action, ScanAppInfoUtil.CONNECTIVITY_ACTION)
                        + String.format(action, ScanAppInfoUtil.DATE_CHANGED_ACTION))
                + "</application></manifest>";
        Files.write(manifest.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "boot.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        install(BOOT_APP, "Boot app", version, apk.getPath());
        return apk;
    }

    /** Waker wakes Woken (3 times) and Woken two, which Waker two wakes too. */
    private void wakeUps() {
        install("com.example.waker", "Waker", 1, null);
        install("com.example.waker2", "Waker two", 1, null);
        install("com.example.woken", "Woken", 1, null);
        install("com.example.woken2", "Woken two", 1, null);
        wakeUp("com.example.waker", "com.example.woken", 3, 1000);
        wakeUp("com.example.waker", "com.example.woken2", 2, 2000);
        wakeUp("com.example.waker2", "com.example.woken2", 1, 3000);
    }

    private void wakeUp(String src, String dest, int num, long time) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("src", src);
        values.put("action", "android.intent.action.MAIN");
        values.put("dest", dest);
        values.put("num", num);
        values.put("time", time);
        mContext.getContentResolver().insert(ProviderConstants.AppStealRunData.CONTENT_URI, values);
    }

    /** Waits until the one row of the type for dest holds deny and by. */
    private boolean rowKept(final String type, final String dest, final int deny, final int by) throws Exception {
        return kept("type = ? and dest = ?", new String[] {type, dest}, deny, by);
    }

    private boolean pairKept(String src, String dest, int deny, int by) throws Exception {
        return kept("type = 1 and src = ? and dest = ?", new String[] {src, dest}, deny, by);
    }

    private boolean kept(final String where, final String[] args, final int deny, final int by) throws Exception {
        return UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                Cursor c = mContext.getContentResolver().query(ProviderConstants.AppStealRunData.CONTENT_URI, null,
                        where, args, null);
                try {
                    return c.getCount() == 1 && c.moveToFirst() && c.getInt(c.getColumnIndex("deny")) == deny
                            && c.getInt(c.getColumnIndex("by")) == by;
                } finally {
                    c.close();
                }
            }
        });
    }

    private boolean suReceived(final String line) throws Exception {
        return UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                try {
                    return new String(Files.readAllBytes(mSuLog.toPath()), StandardCharsets.UTF_8).contains(line);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }
}
