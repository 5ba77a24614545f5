package dxsu.power;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerUtilTest {

    @Test
    public void tellsWhetherTheScreenIsOn() {
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIsInteractive(false);
        assertFalse(PowerUtil.isScreenOn(pm));
        shadowOf(pm).setIsInteractive(true);
        assertTrue(PowerUtil.isScreenOn(pm));
    }
}
