package com.daldato.optimizer.engine.processmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.optimizer.module.accelerate.RunningApps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class ProcessManagerTest {

    @Test
    public void protectTypesAndSuggestionsDecideTheChecksAndIdleAppsAreLeftOut() {
        Context context = RuntimeEnvironment.getApplication();
        new RunningApps()
                .add("com.example.user", "用户应用", false, 201, 2048)
                .add("com.example.kept", "保护的应用", false, 202, 2048)
                .add("com.example.sys", "系统应用", true, 203, 1024)
                .add("com.example.sysstop", "要结束的系统应用", true, 204, 1024)
                .add("com.example.idle", "空闲应用", false, 205, 0)
                .add(context.getPackageName(), "本应用", false, 206, 4096);
        ProcessManager manager = ProcessManager.getInstance(context);
        manager.updateProcessProtectType("com.example.kept", 2);
        manager.updateProcessProtectType("com.example.sysstop", -1);

        final Map<String, ProcessItem> listed = new HashMap<String, ProcessItem>();
        final int[] lastPercent = new int[1];
        final int[] measured = new int[1];
        manager.scanRunningProcessesForUI(new IProcessScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onProcessListInit(List<ProcessItem> items) {
                for (ProcessItem item : items) {
                    listed.put(item.pkgName, item);
                }
            }

            @Override
            public void onProgressUpdate(ProcessItem item, int percent) {
                lastPercent[0] = percent;
            }

            @Override
            public void onScanFinish(List<ProcessItem> items) {
                measured[0] = items.size();
            }
        });
        assertEquals(6, listed.size());
        assertEquals(5, measured[0]);
        assertEquals(100, lastPercent[0]);
        assertTrue(listed.get("com.example.user").isKillSuggested);
        assertEquals(2048, listed.get("com.example.user").memory);
        assertFalse(listed.get("com.example.kept").isKillSuggested);
        assertFalse(listed.get("com.example.sys").isKillSuggested);
        assertTrue(listed.get("com.example.sysstop").isKillSuggested);
        ProcessItem self = listed.get(context.getPackageName());
        assertTrue(self.currentApp);
        assertFalse(self.isKillSuggested);
    }
}
