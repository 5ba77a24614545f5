package com.baidu.superroot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
import com.baidu.superroot.provider.AppStealRunProvider;
import com.baidu.superroot.provider.ProviderConstants;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.perm.PermStoreTest;
import com.daldato.superuser.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stubserver.ShadowLocalSocketImpl;
import stubserver.StubServer;
import stubserver.SuDaemon;

import java.time.Duration;

/**
 * The permission watcher's requests, as DXWatcherDaemon takes them, and the popup service. One
 * test: the service's dispatcher thread lives as long as the JVM, as it does in the app's process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocketImpl.class)
public class DXWatcherServiceTest {

    private static final int APP = 10095;
    private static final String PKG = "com.example.camera";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private DXWatcherService mService;

    private SuDaemon ask(int uid, int type, Bundle details) throws Exception {
        SuDaemon watcher = new SuDaemon();
        watcher.askPermission(mContext, uid, type, details);
        ShadowLooper.idleMainLooper();
        return watcher;
    }

    /** The popup once it shows the request (its summary, or for a wake-up the app woken). */
    private View popup(final int id, final String text) throws Exception {
        final ShadowWindowManagerImpl wm = Shadow.extract(mService.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return wm.getViews().size() == 1 && wm.getViews().get(0).isShown()
                        && text.equals(text(wm.getViews().get(0), id));
            }
        }));
        return wm.getViews().get(0);
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** The logged answers to requests of the permission, "1" allowed and "0" denied, oldest first. */
    private String logged(String perm) {
        StringBuilder answers = new StringBuilder();
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(mContext.getDatabasePath("perm_log.db").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            Cursor c = db.rawQuery("SELECT allowed FROM perm_log WHERE perm_name = ? ORDER BY _id", new String[] {perm});
            while (c.moveToNext()) {
                answers.append(c.getInt(0));
            }
            c.close();
        } catch (SQLiteException e) {
            // not written yet
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return answers.toString();
    }

    private void waitForLog(final String perm, final String answers) throws Exception {
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return answers.equals(logged(perm));
            }
        }));
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void popupShowsRequestsAndRecordsTheAnswers() throws Exception {
        StubServer.start();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildContentProvider(AppStealRunProvider.class).create(ProviderConstants.AUTHORITY);
        PermStoreTest.install(PKG, APP, "android.permission.CAMERA", "android.permission.READ_CONTACTS");
        PermStoreTest.install("com.example.waker", 10096);
        PermStoreTest.install("com.example.sleeper", 10097);
        PermStore.reload(mContext);

        // the camera asked for: the daemon starts the popup service, which shows it; allowing it
        // with "remember" (checked) answers the watcher and keeps the choice
        SuDaemon camera = ask(APP, 26, new Bundle());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        mService = Robolectric.buildService(DXWatcherService.class, started).create().startCommand(0, 1).get();
        View popup = popup(R.id.summary, "请求拍照");
        assertEquals(PKG, text(popup, R.id.name));
        popup.findViewById(R.id.cancel_btn).performClick();
        assertEquals("socket:ALLOW:REMEMBER", camera.answer());
        assertEquals(3, PermStore.getEntry(mContext, APP).getPermLevel(32));

        // asked again: the kept choice answers at once, without the popup, and the answer is logged
        SuDaemon again = ask(APP, 26, new Bundle());
        assertEquals("socket:ALLOW", again.answer());
        waitForLog("拍照", "1");
        assertEquals(0, ShadowToast.shownToastCount());

        // the contacts denied for good: kept; asked again, denied at once with a toast unless the
        // toast setting is off
        SuDaemon contacts = ask(APP, 5, new Bundle());
        popup(R.id.summary, "请求读取联系人").findViewById(R.id.ok_btn).performClick();
        assertEquals("socket:DENY:REMEMBER", contacts.answer());
        assertEquals(2, PermStore.getEntry(mContext, APP).getPermLevel(8));
        SuDaemon contactsAgain = ask(APP, 5, new Bundle());
        assertEquals("socket:DENY", contactsAgain.answer());
        waitForLog("读取联系人", "0");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已拒绝 " + PKG + " 的“读取联系人”请求", ShadowToast.getTextOfLatestToast());
        PrefsStore.setPermToast(mContext, false);
        SuDaemon quiet = ask(APP, 5, new Bundle());
        assertEquals("socket:DENY", quiet.answer());
        waitForLog("读取联系人", "00");
        assertEquals(2, ShadowToast.shownToastCount());

        // the location: nobody answers, the countdown runs out denying, and nothing is kept
        SuDaemon location = ask(APP, 8, new Bundle());
        popup(R.id.summary, "请求获取位置信息");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("socket:DENY", location.answer());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, PermStore.getEntry(mContext, APP).getPermLevel(14));

        // allowing recommended, denied; then an app that isn't installed, unanswered: its countdown
        // denies, whatever the earlier request recommended
        Bundle recommended = new Bundle();
        recommended.putInt("recommend", 1);
        SuDaemon calls = ask(APP, 6, recommended);
        popup(R.id.summary, "请求读取通话记录").findViewById(R.id.ok_btn).performClick();
        assertEquals("socket:DENY:REMEMBER", calls.answer());
        SuDaemon unknown = ask(10099, 8, new Bundle());
        popup(R.id.summary, "请求读取通话记录");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("socket:DENY", unknown.answer());

        // a wake-up, blocked: counted among the wake-ups that the steal-run screen lists
        Bundle wakeUp = new Bundle();
        wakeUp.putString("src", "com.example.waker");
        wakeUp.putString("dest", "com.example.sleeper");
        SuDaemon wake = ask(10096, 63, wakeUp);
        popup(R.id.name, "com.example.sleeper").findViewById(R.id.ok_btn).performClick();
        assertEquals("socket:ALLOW:REMEMBER", wake.answer());
        Cursor c = mContext.getContentResolver().query(ProviderConstants.AppStealRunData.CONTENT_URI,
                new String[] {"deny", "num"}, "type = 1 and src = ? and dest = ?",
                new String[] {"com.example.waker", "com.example.sleeper"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.close();

        for (SuDaemon d : new SuDaemon[] {camera, again, contacts, contactsAgain, quiet, location, calls, unknown, wake}) {
            d.close();
        }
    }
}
