/*
 * Reports whether the screen is on through the given PowerManager.
 */
package dxsu.power;

import android.os.PowerManager;

public class PowerUtil
{
    public static boolean isScreenOn(PowerManager pm)
    {
        return pm.isScreenOn();
    }
}
