package com.daldato.common.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.daldato.widgets.DxActionButton;

/**
 * A row of actions that drops down under the view it is shown for: the main action, then a panel
 * of the others. One is open at a time; dismiss closes it.
 */
public class ActionBarPopup {

    private static PopupWindow sShowing;

    private final View mAnchor;
    private final PopupWindow mWindow;

    /**
     * @param width    the popup's width in pixels
     * @param count    how many actions the panel holds
     * @param position the list position of the anchor's row
     */
    public ActionBarPopup(View anchor, int width, DxActionButton main, View panel, int count, int position) {
        mAnchor = anchor;
        LinearLayout row = new LinearLayout(anchor.getContext());
        row.setBackgroundColor(0xFFFFFFFF);
        row.addView(main, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(panel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, count));
        mWindow = new PopupWindow(row, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (sShowing == mWindow) {
                    sShowing = null;
                }
            }
        });
    }

    /** The actions side by side. */
    public static View createButtonPanel(Activity activity, DxActionButton[] buttons) {
        LinearLayout panel = new LinearLayout(activity);
        for (DxActionButton b : buttons) {
            panel.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return panel;
    }

    public void show() {
        dismiss(false);
        sShowing = mWindow;
        mWindow.showAsDropDown(mAnchor);
    }

    /** Closes the open popup, if any; animate chooses the window's closing animation. */
    public static void dismiss(boolean animate) {
        if (sShowing != null) {
            if (!animate) {
                sShowing.setAnimationStyle(0);
            }
            sShowing.dismiss();
            sShowing = null;
        }
    }
}
