package com.baidu.techain.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.superroot.MainActivity;
import com.baidu.techain.TechainProvider;
import com.baidu.techain.plugin.PluginInvoker;
import com.baidu.techain.plugin.PluginManager;
import com.baidu.techain.push.dispatch.PushDispatcher;

import dxsu.report.ReportSenderTest;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HWPushReceiverTest {

    /** The push plugin (100019) as the bus runs it. */
    public static class PushPlugin {
        static final BlockingQueue<Intent> registered = new ArrayBlockingQueue<Intent>(4);

        public static PushPlugin getInstance(Context context) {
            return new PushPlugin();
        }

        public void onReceiveRegister(Context context, Intent intent) {
            registered.add(intent);
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.clearReceived();
        Robolectric.buildContentProvider(TechainProvider.class).create("com.baidu.superroot.techain.ac.provider");
    }

    @After
    public void tearDown() {
        PluginInvoker.plugins.clear();
        PluginManager.context = null;
        PluginManager.instance = null;
        PushPlugin.registered.clear();
    }

    @Test
    public void tokenReachesThePushPlugin() throws Exception {
        PluginManager.register(100019, PushPlugin.class.getName());
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("token", "tk-1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent registration = PushPlugin.registered.poll(5, TimeUnit.SECONDS);
        assertEquals("tk-1", registration.getStringExtra("token"));
        assertEquals("Huawei's vendor type", 0, registration.getIntExtra("type", -1));
    }

    private static Intent click(String target, int actionType) throws Exception {
        JSONObject content = new JSONObject().put("id", "m7").put("msg_id", 7).put("msg_type", 1)
                .put("action", new JSONObject().put("action_type", actionType).put("target", target));
        return new Intent().putExtra("type", 2).putExtra("content", content.toString());
    }

    @Test
    public void notificationClickOpensItsTargetAndIsReported() throws Exception {
        PushDispatcher.dispatch(app, "onNotificationClicked",
                click(new JSONObject().put("url", "http://127.0.0.1/news").toString(), 9));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/news", opened.getDataString());
        JSONObject event = ReportSenderTest.sent("techain");
        assertEquals("1025125", event.getJSONObject("data").getString("id"));
        assertEquals(9, event.getJSONObject("data").getJSONObject("values").getInt("2"));

        JSONObject screen = new JSONObject().put("class_name", MainActivity.class.getName())
                .put("class_param_key", "from").put("class_param_value", "push");
        PushDispatcher.dispatch(app, "onNotificationClicked", click(screen.toString(), 8));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("from"));

        PushDispatcher.dispatch(app, "onNotificationClicked", click("{}", 5));
        assertNull("an unknown action opens nothing", shadowOf(app).getNextStartedActivity());
    }
}
