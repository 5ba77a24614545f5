package com.baidu.superroot.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.superroot.config.Preferences;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    private Preferences prefs;
    private AdController ads;

    @Before
    public void setUp() throws Exception {
        resetInstance();
        Context context = RuntimeEnvironment.getApplication();
        prefs = new Preferences(context);
        ads = AdController.getInstance(context);
    }

    @After
    public void resetInstance() throws Exception {
        Field f = AdController.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void serverMaskDecidesWhichAdsShow() {
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_RTC));

        prefs.setAdControlSwitch(String.valueOf(AdController.SWITCH_ALL & ~AdController.SWITCH_FLAG_RTC));
        assertFalse(ads.canShow(AdController.SWITCH_FLAG_RTC));
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_JPTJ));

        // only a single switch bit is a valid ad position
        assertFalse(ads.canShow(AdController.SWITCH_FLAG_JPTJ | AdController.SWITCH_FLAG_AZKS));
        assertFalse(ads.canShow(0));

        prefs.setAdControlSwitch("not a number");
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_RTC));
    }

    @Test
    public void dailyCapLimitsTheCountedAdsUntilTheNextDay() {
        prefs.setAdControlCnt("2");
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_RTC));
        ads.addAdShowSucessCtn();
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_YSQXTC));
        ads.addAdShowSucessCtn();

        assertFalse(ads.canShow(AdController.SWITCH_FLAG_RTC));
        assertFalse(ads.canShow(AdController.SWITCH_FLAG_YSQXTC));
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_JPTJ));

        prefs.setAdTheDay("20000101");
        assertTrue(ads.canShow(AdController.SWITCH_FLAG_RTC));
    }
}
