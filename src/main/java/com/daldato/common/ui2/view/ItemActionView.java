package com.daldato.common.ui2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The action strip that opens under a row of a grouped list (for example "stop process"). At most
 * one is shown at a time.
 */
public class ItemActionView {

    private static WeakReference<View> sShown;

    /** A strip with the action's icon and text. */
    public static View create(Context context, int textRes, int iconRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablePadding(pad);
        return view;
    }

    /** false hides the strip that is shown; true leaves it as it is. */
    public static void setShown(boolean shown) {
        View view = sShown == null ? null : sShown.get();
        if (!shown && view != null) {
            view.setVisibility(View.GONE);
            sShown = null;
        }
    }

    static void show(View view) {
        setShown(false);
        view.setVisibility(View.VISIBLE);
        sShown = new WeakReference<View>(view);
    }

    static boolean isShown(View view) {
        return sShown != null && sShown.get() == view;
    }
}
