package com.daldato.optimizer.ui;

import android.view.View;

/**
 * One entry of a QuickAction2 menu: its title and what a tap does.
 */
public class ActionItem2 {

    String title;

    View.OnClickListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
