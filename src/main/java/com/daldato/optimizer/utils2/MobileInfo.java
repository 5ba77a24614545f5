package com.daldato.optimizer.utils2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's figures.
 */
public class MobileInfo {

    public static float dp2px(Context context, int dp) {
        return dp * getScreenMetrics(context).density;
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
