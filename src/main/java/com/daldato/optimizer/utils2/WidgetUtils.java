package com.daldato.optimizer.utils2;

import android.app.Activity;

import com.daldato.common.ui.view.OnBackStackListener;
import com.daldato.optimizer.ui.DxTitleBar;

/**
 * Sets up the common parts of a screen.
 */
public class WidgetUtils {

    /** The screen's title bar shows the title, and its back button tells the listener. */
    public static void setupMainHeader(Activity activity, int titleBarId, int titleRes, OnBackStackListener listener) {
        DxTitleBar titleBar = (DxTitleBar) activity.findViewById(titleBarId);
        titleBar.setTitle(titleRes);
        titleBar.setOnBackListener(listener);
    }
}
