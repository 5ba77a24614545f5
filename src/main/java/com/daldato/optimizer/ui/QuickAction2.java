package com.daldato.optimizer.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small menu that drops down from the view it belongs to, one line per ActionItem2. A tap runs
 * the item's listener; the listener closes the menu.
 */
public class QuickAction2 extends PopupWindow {

    private final View mAnchor;

    private final LinearLayout mItems;

    public QuickAction2(View anchor) {
        super(anchor.getContext());
        mAnchor = anchor;
        Context context = anchor.getContext();
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        setContentView(mItems);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.common_white)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem2 item) {
        TextView line = (TextView) View.inflate(mAnchor.getContext(), R.layout.quickaction2_item2, null);
        line.setText(item.title);
        line.setOnClickListener(item.listener);
        mItems.addView(line);
    }

    public void show() {
        showAsDropDown(mAnchor);
    }
}
