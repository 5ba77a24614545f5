package dxsu.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReflectionHelpersTest {

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void activityManagerHelperKillsAndForceStopsAPackage() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManagerUtil.killPackage(am, "com.example.victim");
        assertEquals("com.example.victim", shadowOf(am).getBackgroundPackage());

        final List<String> received = new ArrayList<String>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("android.app.IActivityManager");
                received.add(data.readString() + "/" + data.readInt());
                reply.writeNoException();
                return true;
            }
        };
        assertTrue(ActivityManagerUtil.forceStopPackage(ActivityManagerUtil.asInterface(service), "com.example.victim"));
        assertEquals("[com.example.victim/" + UserHandleUtil.myUserId() + "]", received.toString());
    }

    @Test
    public void listViewHelperScrollsAndReadsTheScrollListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        assertNull(ListViewUtil.getOnScrollListener(list));
        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        };
        list.setOnScrollListener(listener);
        assertSame(listener, ListViewUtil.getOnScrollListener(list));

        ShadowLooper.idleMainLooper();
        ListViewUtil.scrollListToPosition(list, 40, 0);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(40, list.getFirstVisiblePosition());
    }

    @Test
    public void proxyHelperReadsTheSystemProxy() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ProxyUtil.getProxyHost(context, "http"));
        System.setProperty("http.proxyHost", "proxy.example");
        System.setProperty("http.proxyPort", "8080");
        assertEquals("proxy.example", ProxyUtil.getProxyHost(context, "http"));
        assertEquals(8080, ProxyUtil.getProxyPort(context, "http"));
    }
}
