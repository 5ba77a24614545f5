package com.daldato.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.superroot.R;

/**
 * What a list shows when it has nothing: a tips line, a tappable line under it, and a text that
 * shows while the "hide content" state is on.
 */
public class DXEmptyView extends LinearLayout {

    private final TextView mTips;
    private final TextView mHideTips;
    private final TextView mHideText;
    private boolean mHideContentShown;

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTips = addText(R.color.yp_common_dark_grey);
        mHideTips = addText(R.color.home_title_bg);
        mHideText = addText(R.color.yp_common_dark_grey);
        mHideText.setVisibility(GONE);
    }

    private TextView addText(int colorRes) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(getResources().getColor(colorRes));
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setTips(int resId) {
        mTips.setText(resId);
    }

    public void setTips(CharSequence tips) {
        mTips.setText(tips);
    }

    public void setHideTips(CharSequence tips) {
        mHideTips.setText(tips);
    }

    public void setHideText(String text) {
        mHideText.setText(text);
    }

    public void setHideContentShown(boolean shown) {
        mHideContentShown = shown;
        mHideText.setVisibility(shown ? VISIBLE : GONE);
    }

    public boolean isHideContentShown() {
        return mHideContentShown;
    }

    public void setOnTipsClickListener(View.OnClickListener listener) {
        mHideTips.setOnClickListener(listener);
    }
}
