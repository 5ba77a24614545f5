package com.baidu.superroot.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingSavedIsReadBackByTheNextReader() {
        new Preferences(context).setAdControlCnt("3");
        assertEquals("3", new Preferences(context).getAdControlCnt("5"));
        assertEquals("1023", new Preferences(context).getAdControlSwitch("1023"));
    }

    @Test
    public void userRootChoicesMergeByUidAndEmptyToNull() {
        Preferences prefs = new Preferences(context);
        prefs.setAuthBwValueByUser("1001_2");
        prefs.setAuthBwValueByUser("1002_1");
        prefs.setAuthBwValueByUser("1001_0");
        HashMap<String, String> choices = new Preferences(context).getAuthBwValueByUser();
        assertEquals(2, choices.size());
        assertEquals("0", choices.get("1001"));

        prefs.delOneAuthBwValue("1002");
        prefs.delOneAuthBwValue("1001");
        assertNull(new Preferences(context).getAuthBwValueByUser());
    }
}
