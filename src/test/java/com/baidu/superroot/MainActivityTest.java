package com.baidu.superroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
