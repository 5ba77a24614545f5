/*
 * A RelativeLayout that sends the Back key to the listener stored through setOnKeyListener and
 * consumes it there; other keys, and Back when no listener is set, use normal dispatch.
 */
package com.baidu.superroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class RecomMSDialogView extends RelativeLayout {
    private OnKeyListener mOnKeyListener = null;

    public RecomMSDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up Back events reach the listener, and returning true keeps child
        // views from seeing them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && null != mOnKeyListener) {
            mOnKeyListener.onKey(RecomMSDialogView.this, KeyEvent.KEYCODE_BACK, event);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        mOnKeyListener = l;
    }

}
