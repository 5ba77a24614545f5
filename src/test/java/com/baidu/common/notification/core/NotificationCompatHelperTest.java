package com.baidu.common.notification.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.superroot.MainActivity;
import com.baidu.techain.TechainProvider;
import com.baidu.techain.plugin.PluginInvoker;
import com.baidu.techain.plugin.PluginManager;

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
public class NotificationCompatHelperTest {

    /** The plugin that posted the notification, as the bus runs it. */
    public static class PushPlugin {
        static final BlockingQueue<String> clicks = new ArrayBlockingQueue<String>(4);

        public static PushPlugin getInstance(Context context) {
            return new PushPlugin();
        }

        public void onPushNotifyClicked(String json) {
            clicks.add(json);
        }
    }

    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StubServer.start();
        StubServer.clearReceived();
    }

    @After
    public void tearDown() {
        PluginInvoker.plugins.clear();
        PluginManager.context = null;
        PluginManager.instance = null;
        PushPlugin.clicks.clear();
    }

    private void show(int id) throws Throwable {
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompatHelper.Builder builder = new NotificationCompatHelper.Builder(app, id, open);
        builder.setTitle("新消息");
        builder.setText("内容");
        builder.setSmallIcon(android.R.drawable.stat_notify_chat);
        builder.setLargeIcon(null);
        builder.setContentIntent();
        builder.setAutoCancel(true);
        builder.build().notifyManager();
    }

    @Test
    public void builtNotificationShowsOnTheNotificationManager() throws Throwable {
        show(42);
        Notification shown = shadowOf(nm).getNotification(42);
        assertEquals("新消息", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("notify", shown.getChannelId());
        assertNotNull(nm.getNotificationChannel("notify"));
        assertTrue(shown.contentIntent != null && (shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(app.getSharedPreferences("sec_notification", 0).getStringSet("alive", null).contains("42"));
    }

    private static Intent retrans(int actionType) {
        return new Intent().putExtra("action_type", actionType).putExtra("message_id", 42).putExtra("type", 1)
                .putExtra("id", 5L).putExtra("plugin_id", "100019").putExtra("msg_content", "{\"title\":\"a\"}")
                .putExtra("real_intent", new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/a")));
    }

    @Test
    public void clickOpensItsIntentTellsThePluginAndClearsTheNotification() throws Throwable {
        Robolectric.buildContentProvider(TechainProvider.class).create("com.baidu.superroot.techain.ac.provider");
        PluginManager.register(100019, PushPlugin.class.getName());
        show(42);
        new NotificationRetransService().doRetrans(app, retrans(9));

        assertEquals("http://127.0.0.1/a", shadowOf(app).getNextStartedActivity().getDataString());
        JSONObject click = new JSONObject(PushPlugin.clicks.poll(5, TimeUnit.SECONDS));
        assertEquals(42, click.getInt("msgId"));
        assertEquals(9, click.getInt("clickType"));
        assertEquals(0, click.getInt("click_exception"));
        assertNull(shadowOf(nm).getNotification(42));
        assertEquals("42", ReportSenderTest.sent("notification").getJSONObject("data").getString("msg_id"));
    }

    @Test
    public void dismissIsRememberedAndAnUnknownActionIsReportedAsAFailure() throws Throwable {
        show(42);
        new NotificationRetransService().doRetrans(app, retrans(3));
        assertTrue(app.getSharedPreferences("sec_notification", 0).getStringSet("ignoreid", null).contains("42"));
        assertFalse(app.getSharedPreferences("sec_notification", 0).getStringSet("alive", null).contains("42"));

        new NotificationRetransService().doRetrans(app, retrans(11));
        assertTrue(ReportSenderTest.sent("notification_failure").getJSONObject("data").getString("error")
                .contains("Action type error 11"));
    }
}
