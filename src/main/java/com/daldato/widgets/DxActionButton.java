package com.daldato.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An action: an icon with its label under it, and what a click does.
 */
public class DxActionButton extends TextView {

    public DxActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public DxActionButton(Context context, int drawable, String label, OnClickListener listener) {
        this(context, (AttributeSet) null);
        bind(drawable, label, listener);
    }

    public void bind(int drawable, String label, OnClickListener listener) {
        setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        setText(label);
        setOnClickListener(listener);
    }
}
