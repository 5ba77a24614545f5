package com.baidu.superroot.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.setting.PermissonSettingActiity;
import com.daldato.superuser.perm.PermDetailActivity;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.perm.PermStoreTest;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.UidEntryStore;
import com.daldato.widgets.DXToggleButton;
import dxsu.report.ReportSenderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppPermActivityTest {

    private static final String CAMERA = "com.example.camera";
    private static final String MAPS = "com.example.maps";
    /** The rows of the location and camera groups in the permission tab. */
    private static final int LOCATION_ROW = 7;
    private static final int CAMERA_ROW = 15;

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        PermStoreTest.install(CAMERA, 10081, "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION");
        PermStoreTest.install(MAPS, 10082, "android.permission.ACCESS_FINE_LOCATION");
        PermStore.reload(mContext);
    }

    @Test
    public void homeEntryOpensTheAppTabListingAppsWithTheirPermissions() throws Exception {
        StubServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_app_perm).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppPermActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(ReportSenderTest.sent("home_page", "perm_bc"));

        AppPermActivity screen = Robolectric.buildActivity(AppPermActivity.class, next).setup().get();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        ListView apps = tabList(screen, 0);
        assertEquals(2, apps.getCount());
        assertRow(apps, 0, CAMERA, "2项隐私权限，0项已拒绝");
        assertRow(apps, 1, MAPS, "1项隐私权限，0项已拒绝");
        assertEquals("应用权限（2）", tabTitle(screen, 0));
        assertEquals("隐私权限（16）", tabTitle(screen, 1));

        click(apps, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10082, detail.getIntExtra("extra.uid", -1));
    }

    @Test
    public void permissionActionOpensTheGroupTab() {
        Intent intent = new Intent(mContext, AppPermActivity.class).setAction("action_view_perm");
        AppPermActivity screen = Robolectric.buildActivity(AppPermActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Color.WHITE, tab(screen, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#bfc8e9"), tab(screen, 0).getCurrentTextColor());
        ListView groups = tabList(screen, 1);
        assertEquals(16, groups.getCount());
        assertRow(groups, LOCATION_ROW, "定位", "2个应用使用，0个已拒绝");
        assertRow(groups, CAMERA_ROW, "拍照", "1个应用使用，0个已拒绝");
        assertRow(groups, 0, "拨打电话", "0个应用使用，0个已拒绝");

        click(groups, LOCATION_ROW);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(14, next.getIntExtra(PermActivity.PERMPOS, -1));
    }

    @Test
    public void groupListsTheAppsHoldingIt() {
        PermActivity screen = group(14);
        ListView apps = fragmentList(screen, "Perm_14");
        assertEquals(2, apps.getCount());
        assertRow(apps, 0, CAMERA, "询问");
        assertRow(apps, 1, MAPS, "询问");
        assertEquals("定位（2）", title(screen));
    }

    @Test
    public void changingAnAppsPermissionInAGroupIsKeptAndShownOnTheOtherScreens() {
        PermActivity screen = group(32);
        ListView apps = fragmentList(screen, "Perm_32");
        assertEquals(1, apps.getCount());
        click(apps, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertRow(apps, 0, CAMERA, "拒绝");
        PermStore.reload(mContext);
        assertEquals(2, PermStore.getEntry(mContext, 10081).getPermLevel(32));
        assertEquals(1, PermStore.getEntry(mContext, 10081).getPermLevel(14));

        AppPermActivity tabs = Robolectric.buildActivity(AppPermActivity.class).setup().get();
        assertRow(tabList(tabs, 0), 0, CAMERA, "2项隐私权限，1项已拒绝");
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        assertRow(tabList(tabs, 1), CAMERA_ROW, "拍照", "1个应用使用，1个已拒绝");

        Intent intent = new Intent(mContext, PermDetailActivity.class).putExtra("extra.uid", 10081);
        PermDetailActivity detail = Robolectric.buildActivity(PermDetailActivity.class, intent).setup().get();
        assertRow(fragmentList(detail, "perm_details"), 1, "拍照", "拒绝");
    }

    @Test
    public void titleBarOpensTheSettingsWhoseSwitchesAreKept() {
        AppPermActivity screen = Robolectric.buildActivity(AppPermActivity.class).setup().get();
        screen.findViewById(R.id.title_right_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissonSettingActiity.class.getName(), next.getComponent().getClassName());

        PermissonSettingActiity settings = Robolectric.buildActivity(PermissonSettingActiity.class, next).setup().get();
        DXToggleButton toast = (DXToggleButton) settings.findViewById(R.id.setting_perm_toast);
        DXToggleButton log = (DXToggleButton) settings.findViewById(R.id.setting_perm_log);
        assertTrue(toast.isChecked());
        assertTrue(log.isChecked());
        toast.performClick();
        assertFalse(PrefsStore.isPermToast(mContext));
        assertTrue(UidEntryStore.isLogEnabled(mContext));
        log.performClick();
        assertFalse(UidEntryStore.isLogEnabled(mContext));
        toast.performClick();
        assertTrue(PrefsStore.isPermToast(mContext));

        settings = Robolectric.buildActivity(PermissonSettingActiity.class, next).setup().get();
        assertTrue(((DXToggleButton) settings.findViewById(R.id.setting_perm_toast)).isChecked());
        assertFalse(((DXToggleButton) settings.findViewById(R.id.setting_perm_log)).isChecked());
        settings.findViewById(R.id.title_back_layout).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void permissionListAloneCountsItsGroupsAndAnUnknownGroupListsEveryApp() {
        PermissionMainActivity alone = Robolectric.buildActivity(PermissionMainActivity.class).setup().get();
        assertEquals("隐私权限（16）", title(alone));
        assertEquals(16, fragmentList(alone, "permission_main").getCount());
        alone.findViewById(R.id.title_right_layout).performClick();
        assertEquals(PermissonSettingActiity.class.getName(),
                shadowOf(alone).getNextStartedActivity().getComponent().getClassName());

        PermActivity all = group(5);
        ListView apps = fragmentList(all, "Perm_0");
        assertEquals(2, apps.getCount());
        assertRow(apps, 0, CAMERA, "2项隐私权限，0项已拒绝");
        assertEquals("所有权限（2）", title(all));
        click(apps, 0);
        assertEquals(10081, shadowOf(all).getNextStartedActivity().getIntExtra("extra.uid", -1));

        PermActivity none = Robolectric.buildActivity(PermActivity.class).setup().get();
        assertNull(none.getSupportFragmentManager().findFragmentByTag("Perm_0"));
    }

    private PermActivity group(int pos) {
        Intent intent = new Intent(mContext, PermActivity.class).putExtra(PermActivity.PERMPOS, pos);
        return Robolectric.buildActivity(PermActivity.class, intent).setup().get();
    }

    private static ListView fragmentList(FragmentActivity screen, String tag) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return (ListView) ((ViewGroup) f.getView()).getChildAt(0);
    }

    /** The list of a tab: the pager names its fragments by the pager's id and the position. */
    private static ListView tabList(FragmentActivity screen, int position) {
        return fragmentList(screen, "android:switcher:" + R.id.pager + ":" + position);
    }

    private static TextView tab(Activity screen, int position) {
        return (TextView) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(position);
    }

    private static String tabTitle(Activity screen, int position) {
        return tab(screen, position).getText().toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tab_top_sigle_tv)).getText().toString();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void assertRow(ListView list, int position, String title, String summary) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(title, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(summary, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
