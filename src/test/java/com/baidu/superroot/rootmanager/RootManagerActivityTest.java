package com.baidu.superroot.rootmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.superuser.perm.PermDetailActivity;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.perm.PermStoreTest;
import com.daldato.superuser.util.UidEntryStore;
import dxsu.report.ReportSenderTest;

import dxsu.bwlist.UidEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RootManagerActivityTest {

    // the cloud list (stubs/server/data/bwlist) recommends rejecting ASKER and BLOCKED, allowing SAFE
    private static final int ASKER = 10081;
    private static final int SAFE = 10082;
    private static final int BLOCKED = 10083;

    private final File mDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mContext = RuntimeEnvironment.getApplication();
        PermStoreTest.install("com.example.rootasker", ASKER, "android.permission.CAMERA");
        PermStoreTest.install("com.example.safetool", SAFE);
        PermStoreTest.install("com.example.blocked", BLOCKED);
        save(ASKER, '2');
        save(SAFE, '0');
        save(BLOCKED, '1');
        PermStore.reload(mContext);
    }

    @After
    public void tearDown() {
        mDeny.delete();
        SuperRootService.isRooting = false;
        MainActivity.setRootStateListener(null);
    }

    private void save(int uid, char state) {
        UidEntry e = new UidEntry(uid);
        e.authState = state;
        UidEntryStore.saveEntry(mContext, e);
    }

    private char state(int uid) {
        return UidEntryStore.getUidEntry(mContext, uid).authState;
    }

    private RootManagerActivity start(Intent intent) throws Exception {
        final RootManagerActivity activity = Robolectric.buildActivity(RootManagerActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getCount() == 3 && list.getChildCount() == 3;
            }
        }));
        return activity;
    }

    /** The row of the app, as the list shows it. */
    private static View row(RootManagerActivity activity, String label) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.apk_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(label);
    }

    /** Opens the row's choice popup and taps the choice: 0 confirm, 1 reject, 2 prompt. */
    private static void choose(RootManagerActivity activity, String label, int choice) {
        row(activity, label).findViewById(R.id.action_first).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View button = choice == 0 ? popup.getChildAt(0) : ((ViewGroup) popup.getChildAt(1)).getChildAt(choice - 1);
        button.performClick();
    }

    @Test
    public void homeEntryOpensTheRootManager() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_root_manager).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RootManagerActivity.class.getName(), next.getComponent().getClassName());
        start(next);
        assertNotNull(ReportSenderTest.sent("home_page", "rm_bc"));
    }

    @Test
    public void listsTheAppsAndChangesTheirChoiceInTheStore() throws Exception {
        RootManagerActivity activity = start(new Intent());
        View asker = row(activity, "com.example.rootasker");
        assertEquals("获取ROOT后静默安装应用", ((TextView) asker.findViewById(R.id.summary)).getText().toString());
        assertEquals(mContext.getString(R.string.auto_config_refuse_root),
                ((TextView) asker.findViewById(R.id.flag)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, "com.example.safetool").findViewById(R.id.icon_safe).getVisibility());

        choose(activity, "com.example.rootasker", 1);
        assertEquals('1', state(ASKER));
        choose(activity, "com.example.rootasker", 2);
        assertEquals('0', state(ASKER));
        choose(activity, "com.example.rootasker", 0);
        assertEquals('2', state(ASKER));
    }

    @Test
    public void oneTapOptimizeAppliesTheCloudRecommendations() throws Exception {
        final RootManagerActivity activity = start(new Intent());
        final TextView optimize = (TextView) activity.findViewById(R.id.smart_optz);
        assertEquals(mContext.getString(R.string.auto_optimize, 2), optimize.getText().toString());
        optimize.performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return optimize.getVisibility() == View.GONE;
            }
        }));
        assertEquals('1', state(ASKER));
        assertEquals('2', state(SAFE));
        assertEquals('1', state(BLOCKED));
    }

    @Test
    public void rowOpensThePermissionDetailOfItsApp() throws Exception {
        RootManagerActivity activity = start(new Intent());
        ListView list = (ListView) activity.findViewById(R.id.list);
        View asker = row(activity, "com.example.rootasker");
        list.performItemClick(asker, list.indexOfChild(asker), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ASKER, next.getIntExtra("extra.uid", -1));
    }

    @Test
    public void unrootedPhoneGetsTheRootCardWhichHidesOnceRooted() throws Exception {
        mDeny.createNewFile();
        final RootManagerActivity activity = start(new Intent());
        final View card = activity.findViewById(R.id.root_manage_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unroot_cover_layout).getVisibility());

        mDeny.delete();
        activity.findViewById(R.id.card_button).performClick();
        assertFalse(activity.findViewById(R.id.card_button).isEnabled());
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return card.getVisibility() == View.GONE;
            }
        }));
        assertEquals(View.GONE, activity.findViewById(R.id.unroot_cover_layout).getVisibility());
    }

    @Test
    public void leavingAfterAShortcutStartOpensTheHomeScreen() throws Exception {
        RootManagerActivity activity = start(new Intent().putExtra("from", "shortcut"));
        activity.findViewById(R.id.title_back_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RootManagerActivity plain = start(new Intent());
        plain.findViewById(R.id.title_back_layout).performClick();
        assertTrue(plain.isFinishing());
        assertEquals(null, shadowOf(plain).getNextStartedActivity());
    }
}
