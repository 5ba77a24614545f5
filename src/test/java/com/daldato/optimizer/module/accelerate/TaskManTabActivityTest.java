package com.daldato.optimizer.module.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.UiWait;
import com.daldato.optimizer.engine.processmgr.ProcessManager;
import com.daldato.optimizer.ui.AppResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
