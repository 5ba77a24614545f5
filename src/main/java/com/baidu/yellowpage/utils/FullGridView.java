/*
 * GridView that measures tall enough to lay out all its rows and lets a listener take presses that
 * land outside any item. onMeasure swaps the height spec for a large AT_MOST bound so the grid
 * reports its full content height, and onTouchEvent sends a blank-area ACTION_DOWN to the listener
 * before normal grid handling.
 */
package com.baidu.yellowpage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class FullGridView extends GridView {

    private OnBlankTouchListener blankTouchListener;

    public void setOnBlankTouchListener(OnBlankTouchListener listener) {
        blankTouchListener = listener;
    }

    /**
     * 空白区域触屏事件
     */
    public interface OnBlankTouchListener {

        /**
         * @param event
         * @return 是否已处理此事件
         */
        boolean onBlankTouch(MotionEvent event);
    }

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits MeasureSpec reserves for size,
        // since its top two bits hold the mode.
        int tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, tmpHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blankTouchListener == null) {
            return super.onTouchEvent(event);
        }

        if(!isEnabled()){
            // 不可用时只消费事件,不做响应
            return isClickable() || isLongClickable();
        }

        int action = android.support.v4.view.MotionEventCompat.getActionMasked(event);
        // Only the initial press is offered to the listener; later events of the same gesture go
        // to the grid's own handling.
        if (action == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event
                    .getY());
            if (position == GridView.INVALID_POSITION) {
                // 按下的位置不在任何条目上,交给空白区域监听器处理
                return blankTouchListener.onBlankTouch(event);
            }
        }
        return super.onTouchEvent(event);
    }
}
