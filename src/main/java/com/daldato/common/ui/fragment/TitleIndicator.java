package com.daldato.common.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of tab titles above the pages of a {@link DxFragmentActivity}; a tap on a title shows
 * its page.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {

    private List<TabInfo> mTabs;
    private ViewPager mPager;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void init(List<TabInfo> tabs, ViewPager pager) {
        mTabs = tabs;
        mPager = pager;
        for (TabInfo tab : tabs) {
            TextView tv = new TextView(getContext());
            tv.setText(tab.title);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(this);
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem(indexOfChild(v));
    }

    public void setTitle(int tabId, String title) {
        TextView tv = getTab(tabId);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setTabTextColor(int tabId, int color) {
        TextView tv = getTab(tabId);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    private TextView getTab(int tabId) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).id == tabId) {
                return (TextView) getChildAt(i);
            }
        }
        return null;
    }
}
