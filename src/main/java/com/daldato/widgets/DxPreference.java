package com.daldato.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.superroot.R;

/**
 * A row of a settings screen: its title (android:text) and, at its right end, a "new" mark shown
 * while something new waits behind it (a newer version of the app).
 */
public class DxPreference extends TextView {

    public DxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNewMark(boolean show) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.dx_new_mark : 0, 0);
    }
}
