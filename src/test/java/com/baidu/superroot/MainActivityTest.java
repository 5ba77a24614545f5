package com.baidu.superroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.superroot.service.SuperRootService;
import dxsu.report.ReportSenderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.home_title);
        assertTrue(title.isShown());
        assertEquals(context.getString(R.string.app_name), title.getText().toString());
    }

    private final File mDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");

    @After
    public void reset() {
        mDeny.delete();
        MainActivity.setRootStateListener(null);
        SuperRootService.isRooting = false;
    }

    private static boolean shows(final TextView text, final int res) throws InterruptedException {
        return UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return text.getText().toString().equals(text.getContext().getString(res));
            }
        });
    }

    @Test
    public void rootEntryShowsTheAttemptAndItsResult() throws Exception {
        StubServer.start();
        mDeny.createNewFile();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = (TextView) home.findViewById(R.id.root_textview);
        assertEquals(home.getString(R.string.home_root), text.getText().toString());

        home.findViewById(R.id.home_root).performClick();
        assertEquals(home.getString(R.string.card_btn_rooting), text.getText().toString());
        assertTrue(shows(text, R.string.home_root_fail));
        assertNotNull(ReportSenderTest.sent("home_page", "root_bc"));

        mDeny.delete();
        home.findViewById(R.id.home_root).performClick();
        assertTrue(shows(text, R.string.home_root_success));
    }

    @Test
    public void rootResultReachesTheListenerUntilItIsCleared() {
        final StringBuilder heard = new StringBuilder();
        MainActivity.setRootStateListener(new MainActivity.RootResultListener() {
            @Override
            public void rootFail() {
                heard.append("fail;");
            }

            @Override
            public void rootSucess() {
                heard.append("success;");
            }
        });
        MainActivity.notifyRootResult(true);
        MainActivity.notifyRootResult(false);
        assertEquals("success;fail;", heard.toString());

        MainActivity.setRootStateListener(null);
        MainActivity.notifyRootResult(true);
        assertEquals("success;fail;", heard.toString());
    }
}
