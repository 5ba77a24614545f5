package com.daldato.optimizer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps a header pinned over its top, showing the group of the first
 * visible row. The header view and its binding come from the OnHeaderUpdateListener.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderListener;

    private View mHeaderView;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderListener = listener;
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        requestLayout();
    }

    /** The pinned header is only drawn, so a tap on it reaches the row under it whatever clickHeader says. */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean clickHeader) {
        setOnGroupClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && getChildCount() > 0) {
            int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            mHeaderListener.updatePinnedHeader(mHeaderView, group);
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
