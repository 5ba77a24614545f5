package com.daldato.superuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.superroot.UiWait;
import com.daldato.superuser.perm.PermStoreTest;
import com.daldato.superuser.util.UidEntryStore;

import dxsu.bwlist.UidEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ShadowLocalSocketImpl;
import stubserver.StubServer;
import stubserver.SuDaemon;

import java.time.Duration;

/** The su prompt as su starts it, and the "app asked for root" dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocketImpl.class)
public class SuRequestTest {

    private static final int APP = 10091;
    private static final String PKG = "com.example.rootapp";

    private Context mContext;
    private SuDaemon mSu;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mContext = RuntimeEnvironment.getApplication();
        PermStoreTest.install(PKG, APP);
        mSu = new SuDaemon();
    }

    @After
    public void tearDown() throws Exception {
        mSu.close();
    }

    private MultitaskSuRequestActivity prompt(Intent intent) throws Exception {
        final MultitaskSuRequestActivity prompt = Robolectric.buildActivity(MultitaskSuRequestActivity.class, intent)
                .setup().get();
        UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return prompt.isFinishing() || text(prompt, R.id.title).length() > 0;
            }
        });
        return prompt;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private char kept(int uid) {
        UidEntry entry = UidEntryStore.getUidEntry(mContext, uid);
        return entry == null ? ' ' : entry.authState;
    }

    @Test
    public void promptShowsTheAppAndKeepsARememberedAllow() throws Exception {
        MultitaskSuRequestActivity prompt = prompt(mSu.prompt(mContext, APP, 0, 0));
        assertEquals(PKG + " 请求获取ROOT权限", text(prompt, R.id.title));
        assertTrue(text(prompt, R.id.auth_reject).matches("拒绝（1\\d）"));
        assertEquals("记住我的选择", ((Spinner) prompt.findViewById(R.id.auth_spinner)).getSelectedItem().toString());

        prompt.findViewById(R.id.auth_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("socket:ALLOW", mSu.answer());
        assertEquals('2', kept(APP));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void denyForFifteenMinutesGoesToSuAndIsNotKept() throws Exception {
        MultitaskSuRequestActivity prompt = prompt(mSu.prompt(mContext, APP, 0, 0));
        ((Spinner) prompt.findViewById(R.id.auth_spinner)).setSelection(1);
        prompt.findViewById(R.id.auth_reject).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("socket:DENY15", mSu.answer());
        assertEquals('0', kept(APP));
    }

    @Test
    public void countdownRunsOutDenyingUnlessTheCloudAdvisesAllow() throws Exception {
        prompt(mSu.prompt(mContext, APP, 0, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("socket:DENY", mSu.answer());
        assertEquals('0', kept(APP));

        // level 2 of a type 0 request: the cloud advises allowing, with 10 s on the allow button
        SuDaemon advised = new SuDaemon();
        MultitaskSuRequestActivity prompt = prompt(advised.prompt(mContext, APP, 2, 0));
        assertTrue(text(prompt, R.id.auth_confirm).matches("允许（\\d）"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("socket:ALLOW", advised.answer());
        advised.close();
    }

    @Test
    public void promptClosesUnaskedWhereSuIsGoneOrTheChoiceIsKept() throws Exception {
        Intent gone = mSu.prompt(mContext, APP, 0, 0).putExtra("extra.socket", mSu.path() + ".gone");
        MultitaskSuRequestActivity prompt = prompt(gone);
        ShadowLooper.idleMainLooper();
        assertTrue(prompt.isFinishing());
        assertEquals("", text(prompt, R.id.title));

        UidEntry entry = new UidEntry(APP);
        entry.authState = '1';
        UidEntryStore.saveEntry(mContext, entry);
        prompt = prompt(mSu.prompt(mContext, APP, 0, 0));
        assertTrue(prompt.isFinishing());
        assertEquals("", mSu.answer());
        assertEquals('1', kept(APP));
    }

    @Test
    public void askedForRootDialogShowsTheApp() {
        NotifyActivity dialog = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(mContext, NotifyActivity.class).putExtra("caller_uid", APP)).setup().get();
        assertEquals(PKG + " 请求获取ROOT权限", text(dialog, R.id.request));
        assertEquals(PKG, text(dialog, R.id.package_header));
        assertEquals(View.GONE, dialog.findViewById(R.id.unknown).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isFinishing());

        dialog = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(mContext, NotifyActivity.class).putExtra("caller_uid", 4242)).setup().get();
        assertEquals("未知应用（uid 4242）", text(dialog, R.id.unknown));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.unknown).getVisibility());
    }
}
