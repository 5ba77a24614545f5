package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The wide button at the bottom of a page; its look (enabled or not) comes from the layout's style.
 */
public class DXPageBottomButton extends Button {

    public DXPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
