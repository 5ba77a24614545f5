package com.baidu.techain.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.techain.x24.model.ConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {

    @Test
    public void savedTaskIsReadBackByKeyAndType() {
        TaskStore store = TaskStore.getInstance(RuntimeEnvironment.getApplication());
        ConfigModel task = new ConfigModel();
        task.configId = "c1";
        task.host = "2";
        task.serverUrl = "http://127.0.0.1/x24";
        store.saveTask(task);

        assertEquals("http://127.0.0.1/x24", store.getTaskByKey("c1").serverUrl);
        assertEquals(1, store.getType2Tasks().size());
        assertEquals(0, store.getType1Tasks().size());
        store.deleteTask("c1");
        assertNull(store.getTaskByKey("c1"));
    }
}
