package com.baidu.superroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.superuser.perm.PermStoreTest;
import com.daldato.superuser.util.UidEntryStore;

import dxsu.bwlist.UidEntry;
import dxsu.history.AuthHistoryStore;
import dxsu.history.AuthRecord;
import dxsu.report.ReportSenderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.SuDaemon;

import java.util.List;

/** su's result broadcast: recorded in the request history and toasted as the settings say. */
@RunWith(RobolectricTestRunner.class)
public class SuReceiverTest {

    private static final int APP = 10093;
    private static final int KEPT = 10094;

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.clearReceived();
        mContext = RuntimeEnvironment.getApplication();
        PermStoreTest.install("com.example.suuser", APP);
        PermStoreTest.install("com.example.kept", KEPT);
        // the toast throttle is static: a toast of an earlier test must not count
        ReflectionHelpers.setStaticField(SuReceiver.class, "sLastToastUid", 0);
    }

    private List<AuthRecord> recorded(final int uid, final int count) throws Exception {
        UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return AuthHistoryStore.getHistories(mContext, uid).size() >= count;
            }
        });
        return AuthHistoryStore.getHistories(mContext, uid);
    }

    private void setting(String key, boolean on) {
        mContext.getSharedPreferences("uid_entries", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit();
    }

    @Test
    public void resultIsRecordedAndToasted() throws Exception {
        SuDaemon.sendResult(mContext, APP, "mount -o remount,rw /system", true);
        AuthRecord record = recorded(APP, 1).get(0);
        assertEquals("com.example.suuser", record.appName);
        assertTrue(record.allowed);
        ShadowLooper.idleMainLooper();
        assertEquals("已允许 com.example.suuser 获取ROOT权限", ShadowToast.getTextOfLatestToast());
        assertEquals("br", ReportSenderTest.sent("root").getString("label"));
    }

    @Test
    public void toastFollowsTheSettingTheKeptChoiceAndTenSeconds() throws Exception {
        setting("toast_enabled", false);
        SuDaemon.sendResult(mContext, APP, "id", false);
        assertEquals(1, recorded(APP, 1).size());

        // an app whose choice is kept was not asked by su alone: no toast either
        setting("toast_enabled", true);
        UidEntry kept = new UidEntry(KEPT);
        kept.authState = '2';
        UidEntryStore.saveEntry(mContext, kept);
        SuDaemon.sendResult(mContext, KEPT, "id", true);
        recorded(KEPT, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        // the same uid toasts at most once in 10 s
        SuDaemon.sendResult(mContext, APP, "id", false);
        SuDaemon.sendResult(mContext, APP, "id", false);
        assertEquals(3, recorded(APP, 3).size());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已拒绝 com.example.suuser 获取ROOT权限", ShadowToast.getTextOfLatestToast());

        // with the history and the toasts off, nothing is done
        setting("notification_enabled", false);
        setting("toast_enabled", false);
        SuDaemon.sendResult(mContext, KEPT, "id", true);
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        assertEquals(1, AuthHistoryStore.getHistories(mContext, KEPT).size());
    }
}
