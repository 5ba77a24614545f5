package com.baidu.superroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import dxsu.report.ReportSenderTest;
import stubserver.StubServer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashClosesAtOnceWhenTheAdFailsAndAfterItsTimeAnyway() throws Exception {
        StubServer.start();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertFalse(splash.isFinishing());
        controller.start().resume().visible();
        assertTrue(splash.isFinishing());
        assertEquals("no ad", ReportSenderTest.sent("sq_ad").getJSONObject("data").getString("s_fv_ad"));

        // Were it still open, its timer closes it 3 s after it was created.
        ReflectionHelpers.setField(splash, "mFinished", false);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }
}
