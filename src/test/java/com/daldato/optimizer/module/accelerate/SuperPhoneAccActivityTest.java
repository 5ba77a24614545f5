package com.daldato.optimizer.module.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.UiWait;
import com.daldato.optimizer.engine.processmgr.ProcessManager;
import com.daldato.optimizer.ui.R;
import dxsu.report.ReportSenderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class SuperPhoneAccActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.clearReceived();
        new RunningApps()
                .add("com.example.video", "视频", false, 101, 51200)
                .add("com.example.chat", "聊天", false, 102, 30720)
                .add("com.example.system", "系统服务", true, 103, 10240);
    }

    private static String text(SuperPhoneAccActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen from the home screen's entry and waits for the scan to end. */
    private SuperPhoneAccActivity openFromHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(com.baidu.superroot.R.id.home_phone_acc).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        final SuperPhoneAccActivity activity = Robolectric.buildActivity(SuperPhoneAccActivity.class, intent).setup().get();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return text(activity, R.id.kill_process_button).contains("MB");
            }
        }));
        return activity;
    }

    @Test
    public void scanListsTheRunningAppsAndWhatCanBeFreed() throws Exception {
        SuperPhoneAccActivity activity = openFromHome();
        assertNotNull(ReportSenderTest.sent("home_page", "pacc_bc"));
        assertEquals("一键加速（释放 80MB）", text(activity, R.id.kill_process_button));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        // the two user apps and the row that opens the core processes
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        assertNotNull(ReportSenderTest.sent("superacc", "en_pa_cm"));
    }

    @Test
    public void accelerateStopsTheCheckedAppsAndShowsTheResult() throws Exception {
        final SuperPhoneAccActivity activity = openFromHome();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        activity.findViewById(R.id.kill_process_button).performClick();
        assertEquals("清理了 2 个进程", text(activity, R.id.kill_process_count));
        assertTrue(text(activity, R.id.kill_result_percent).startsWith("手机提速 "));
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                // only the row that opens the core processes is left
                return list.getExpandableListAdapter().getChildrenCount(0) == 1;
            }
        }));
        // the larger app is checked last, so it is the last one stopped
        assertEquals("com.example.video", RunningApps.lastStopped());
        assertNotNull(ReportSenderTest.sent("pa_rst", null));
    }

    @Test
    public void detailDialogWhitelistsAnAppAndOpensItsSystemDetails() throws Exception {
        SuperPhoneAccActivity activity = openFromHome();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        // the first row (after the group's title) is the larger app
        list.performItemClick(null, 1, 0);
        TextView protect = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.protection_list);
        assertEquals("加入保护名单", protect.getText().toString());
        protect.performClick();
        assertEquals("已将“视频”加入保护名单", ShadowToast.getTextOfLatestToast());
        assertEquals("一键加速（释放 30MB）", text(activity, R.id.kill_process_button));

        // a later scan leaves it unchecked, after the checked one
        activity = openFromHome();
        assertEquals("一键加速（释放 30MB）", text(activity, R.id.kill_process_button));
        final ExpandableListView rescanned = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        rescanned.performItemClick(null, 2, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("移出保护名单", ((TextView) dialog.findViewById(R.id.protection_list)).getText().toString());

        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.video"));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppDetails";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(details, settings);
        dialog.findViewById(R.id.detail).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:com.example.video", started.intent.getDataString());

        // back from the details page after the app was stopped there: its row goes
        RunningApps.end(101);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return rescanned.getExpandableListAdapter().getChildrenCount(0) == 2;
            }
        }));
    }

    @Test
    public void coreProcessesOpenFromTheLastRowAndBackReturnsToTheUserList() throws Exception {
        SuperPhoneAccActivity activity = openFromHome();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        View footer = list.getExpandableListAdapter().getChildView(0, 2, true, null, list);
        footer.findViewById(R.id.super_phone_acc_footer).performClick();
        assertEquals("核心进程", text(activity, R.id.tab_top_sigle_tv));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(View.GONE, activity.findViewById(R.id.kill_process_button).getVisibility());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("手机加速", text(activity, R.id.tab_top_sigle_tv));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNothingCheckedAccelerateAsksToChooseFirst() throws Exception {
        ProcessManager manager = ProcessManager.getInstance(RuntimeEnvironment.getApplication());
        manager.updateProcessProtectType("com.example.video", 2);
        manager.updateProcessProtectType("com.example.chat", 2);
        SuperPhoneAccActivity activity = Robolectric.buildActivity(SuperPhoneAccActivity.class).setup().get();
        final TextView kill = (TextView) activity.findViewById(R.id.kill_process_button);
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getExpandableListAdapter() != null && !kill.isEnabled();
            }
        }));
        kill.performClick();
        assertEquals("请先选择要结束的进程", ShadowToast.getTextOfLatestToast());
        assertNull(RunningApps.lastStopped());
        assertEquals(View.GONE, activity.findViewById(R.id.kill_result).getVisibility());
    }
}
