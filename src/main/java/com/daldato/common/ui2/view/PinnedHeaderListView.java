package com.daldato.common.ui2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list of a GroupedListAdapter that keeps the title of the group at its top pinned over it.
 */
public class PinnedHeaderListView extends ListView {

    private View mHeaderView;

    private int mHeaderHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height of the pinned header. */
    public void setHeaderValidHeight(int height) {
        mHeaderHeight = height;
    }

    /** Binds the pinned header to the group now at the top. */
    public void updatePinnedHeader() {
        if (!(getAdapter() instanceof GroupedListAdapter) || getAdapter().getCount() == 0) {
            return;
        }
        GroupedListAdapter adapter = (GroupedListAdapter) getAdapter();
        if (mHeaderView == null) {
            mHeaderView = adapter.createHeaderView(getContext(), this);
        }
        adapter.bindHeaderView(mHeaderView, adapter.getGroupTitle(getFirstVisiblePosition()));
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mHeaderView.layout(0, 0, getWidth(), mHeaderHeight);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && getChildCount() > 0) {
            updatePinnedHeaderText();
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    private void updatePinnedHeaderText() {
        GroupedListAdapter adapter = (GroupedListAdapter) getAdapter();
        adapter.bindHeaderView(mHeaderView, adapter.getGroupTitle(getFirstVisiblePosition()));
    }
}
