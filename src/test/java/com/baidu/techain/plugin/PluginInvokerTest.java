package com.baidu.techain.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Pair;

import com.baidu.techain.TechainProvider;
import com.baidu.techain.ac.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginInvokerTest {

    /** A plugin as the bus runs it: a class with getInstance(Context) and its methods. */
    public static class Plugin {
        static final List<String> received = new ArrayList<String>();

        public static Plugin getInstance(Context context) {
            return new Plugin();
        }

        public String join(String[] parts, int times) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                for (String p : parts) {
                    sb.append(p);
                }
            }
            return sb.toString();
        }

        public void onAction(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    /** What an asynchronous call told its callback. */
    static class Answer extends Callback {
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        Object error;

        @Override
        public Object onEnd(Object... objects) {
            result = objects[0];
            done.countDown();
            return null;
        }

        @Override
        public Object onError(Object... objects) {
            error = objects[0];
            done.countDown();
            return null;
        }

        Answer await() throws InterruptedException {
            assertTrue(done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    private static final Class<?>[] JOIN = {String[].class, int.class};

    @Before
    public void setUp() {
        // the provider starts the bus in the app's process, as it does when the app starts
        Robolectric.buildContentProvider(TechainProvider.class).create("com.baidu.superroot.techain.ac.provider");
        PluginManager.register(100012, Plugin.class.getName());
    }

    @After
    public void tearDown() {
        PluginInvoker.plugins.clear();
        PluginManager.context = null;
        PluginManager.instance = null;
        Plugin.received.clear();
    }

    @Test
    public void syncCallReachesTheRegisteredPlugin() {
        Pair<Integer, Object> answer = PluginInvoker.invokeSync(100012, "join", JOIN, new String[] {"a", "b"}, 2);
        assertEquals(0, answer.first.intValue());
        assertEquals("abab", answer.second);
    }

    @Test
    public void asyncCallReachesTheRegisteredPlugin() throws Exception {
        Answer answer = new Answer();
        assertTrue(PluginInvoker.invokeAsync(100012, "join", answer, JOIN, new String[] {"x"}, 3));
        assertEquals("xxx", answer.await().result);
    }

    @Test
    public void callsThatNoPluginAnswersFail() throws Exception {
        assertEquals(3, PluginInvoker.invokeSync(100099, "join", JOIN, new String[] {"a"}, 1).first.intValue());
        assertEquals(3, PluginInvoker.invokeSync(100012, "missing", null).first.intValue());
        assertEquals(3, new Answer() {
            {
                PluginInvoker.invokeAsync(100099, "join", this, JOIN, new String[] {"a"}, 1);
            }
        }.await().error);

        PluginManager.context = null;
        assertEquals("no context yet", 4, PluginInvoker.invokeSync(100012, "join", JOIN, new String[] {"a"}, 1).first.intValue());
    }

    @Test
    public void providerCarriesCallsOfAContentResolverClient() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Pair<Integer, Object> sync = PluginInvoker.invokeViaProvider(app, 100012, 1, "join", JOIN, new String[] {"p", "q"}, 1);
        assertEquals(0, sync.first.intValue());
        assertEquals("pq", sync.second);

        Answer async = new Answer();
        new InvokeThread(async, app, 100012, "join", JOIN, new Object[] {new String[] {"r"}, 2}).start();
        assertEquals("rr", async.await().result);

        Pair<Integer, Object> none = PluginInvoker.invokeViaProvider(app, 100099, 1, "join", JOIN, new String[] {"p"}, 1);
        assertEquals(3, none.first.intValue());
        assertNull(none.second);
    }

    @Test
    public void pluginFilterGetsItsBroadcastsUntilUnregistered() {
        Context app = RuntimeEnvironment.getApplication();
        ReceiverFilter filter = new ReceiverFilter("com.example.plugin", new IntentFilter("com.example.plugin.PING"),
                Plugin.class.getName(), "onAction");
        ReceiverManager plugin = PluginInvoker.plugins.get(100012);
        plugin.register(filter);
        app.sendBroadcast(new Intent("com.example.plugin.PING"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Plugin.received.size());

        plugin.unregister(filter);
        app.sendBroadcast(new Intent("com.example.plugin.PING"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Plugin.received.size());
    }
}
