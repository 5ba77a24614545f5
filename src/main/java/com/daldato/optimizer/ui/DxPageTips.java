package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A line of tips at the top of a page.
 */
public class DxPageTips extends TextView {

    public DxPageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
