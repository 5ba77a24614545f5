package com.daldato.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.baidu.superroot.R;

/**
 * An on/off switch drawn as switch_on / switch_off. A tap does not flip it: its click listener
 * decides and calls setChecked.
 */
public class DXToggleButton extends ImageView implements Checkable {

    private boolean mChecked;

    public DXToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setImageResource(checked ? R.drawable.switch_on : R.drawable.switch_off);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
