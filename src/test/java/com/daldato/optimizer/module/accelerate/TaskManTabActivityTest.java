package com.daldato.optimizer.module.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.UiWait;
import com.daldato.optimizer.engine.processmgr.ProcessManager;
import com.daldato.optimizer.ui.AppResources;
import com.daldato.optimizer.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class TaskManTabActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        new RunningApps()
                .add("com.example.video", "视频", false, 101, 51200)
                .add("com.example.chat", "聊天", false, 102, 30720)
                .add("com.example.system", "系统服务", true, 103, 10240);
    }

    @Test
    public void taskManagerListsProtectsAndStopsProcesses() throws Exception {
        final TaskManTabActivity activity = Robolectric.buildActivity(TaskManTabActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(AppResources.IdResources.process_listview);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 0;
            }
        }));
        String status = ((TextView) activity.findViewById(AppResources.IdResources.process_status)).getText().toString();
        assertTrue(status, status.startsWith("3 个进程"));
        // normal processes: title, video, chat; system processes: title, system
        assertEquals(5, list.getAdapter().getCount());

        // unchecking the larger app protects it
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(AppResources.IdResources.item_check).performClick();
        assertEquals("已将“视频”加入保护名单", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ProcessManager.getInstance(activity).getProcessProtectType("com.example.video"));

        activity.findViewById(AppResources.IdResources.stop_process_button).performClick();
        assertEquals("com.example.chat", RunningApps.lastStopped());
        ShadowLooper.idleMainLooper();
        assertEquals("结束了 1 个进程，释放 30 MB 内存", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aRowsActionStopsThatProcessAlone() throws Exception {
        TaskManTabActivity activity = Robolectric.buildActivity(TaskManTabActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(AppResources.IdResources.process_listview);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getAdapter().getCount() > 0;
            }
        }));
        // a tap on the system app's row opens its action strip, a tap on the strip stops it
        View row = list.getAdapter().getView(4, null, list);
        list.performItemClick(row, 4, 4);
        View action = ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertEquals("com.example.system", RunningApps.lastStopped());
        assertEquals("已结束\"系统服务\"", ShadowToast.getTextOfLatestToast());
        // the system group is gone with its only process
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void menuOpensTheProtectedListWhereAnAppIsTakenOff() throws Exception {
        ProcessManager.getInstance(RuntimeEnvironment.getApplication()).updateProcessProtectType("com.example.video", 2);
        SuperPhoneAccActivity acc = Robolectric.buildActivity(SuperPhoneAccActivity.class).setup().get();
        acc.findViewById(R.id.acc_settings).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        Intent intent = shadowOf(acc).getNextStartedActivity();
        assertEquals(TaskManTabActivity.class.getName(), intent.getComponent().getClassName());

        TaskManTabActivity activity = Robolectric.buildActivity(TaskManTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.protected_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("视频", ((TextView) row.findViewById(R.id.protected_name)).getText().toString());
        row.findViewById(R.id.protected_remove).performClick();
        assertEquals(-1, ProcessManager.getInstance(activity).getProcessProtectType("com.example.video"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.protected_empty).getVisibility());
    }

    @Test
    public void menuOpensTheSettingsWhereTheCpuMonitorIsSwitchedOn() {
        SuperPhoneAccActivity acc = Robolectric.buildActivity(SuperPhoneAccActivity.class).setup().get();
        acc.findViewById(R.id.acc_settings).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        Intent intent = shadowOf(acc).getNextStartedActivity();

        TaskManTabActivity activity = Robolectric.buildActivity(TaskManTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(AccelerateConfig.isCpuMonitorEnabled(activity));
        activity.findViewById(R.id.taskman_cpu_monitor).performClick();
        assertTrue(AccelerateConfig.isCpuMonitorEnabled(activity));
    }
}
