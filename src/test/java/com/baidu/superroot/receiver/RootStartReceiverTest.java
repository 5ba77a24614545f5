package com.baidu.superroot.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.UiWait;
import com.baidu.superroot.common.MD5Util;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.SuperRootService;
import dxsu.report.ReportSenderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RootStartReceiverTest {

    private final File mDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private final StringBuilder mHeard = new StringBuilder();

    @Before
    public void listen() throws Exception {
        StubServer.start();
        MainActivity.setRootStateListener(new MainActivity.RootResultListener() {
            @Override
            public void rootFail() {
                mHeard.append("fail");
            }

            @Override
            public void rootSucess() {
                mHeard.append("success");
            }
        });
    }

    @After
    public void reset() {
        mDeny.delete();
        MainActivity.setRootStateListener(null);
        SuperRootService.isRooting = false;
    }

    private boolean heard() throws InterruptedException {
        return UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return mHeard.length() > 0;
            }
        });
    }

    @Test
    public void attemptSucceedsWhereSuAnswers() throws Exception {
        mDeny.delete();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RootStartReceiver.ROOT_START_ACTION));
        assertTrue(heard());
        assertEquals("success", mHeard.toString());
        assertFalse(SuperRootService.isRooting);
        // the su the attempt left is remembered, so that a later check can tell it was replaced
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(MD5Util.getMD5(new File("stubs/bin/su")), new Preferences(context).getSelfRootSuMd5());
        assertNotNull(ReportSenderTest.sent("root", "s_u"));
    }

    @Test
    public void attemptFailsWhereSuRefuses() throws Exception {
        mDeny.createNewFile();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RootStartReceiver.ROOT_START_ACTION));
        assertTrue(heard());
        assertEquals("fail", mHeard.toString());
        assertFalse(SuperRootService.isRooting);
    }

    @Test
    public void requestWhileAnAttemptRunsStartsNoOther() throws Exception {
        SuperRootService.isRooting = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RootStartReceiver.ROOT_START_ACTION));
        assertFalse(heard());
        assertTrue(SuperRootService.isRooting);
    }
}
