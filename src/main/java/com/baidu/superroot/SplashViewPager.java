/*
 * A ViewPager whose swiping can be switched off, and a PagerAdapter that pages over a fixed list
 * of views. With scrolling off, interception declines every touch so child views still get it,
 * while touches that reach the pager are reported consumed without moving pages. The adapter
 * places each list view into the pager itself and uses that same view as the page key.
 */
package com.baidu.superroot;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class SplashViewPager extends ViewPager {
    private boolean mEnableScroll = true;

    public SplashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to child views instead of letting the pager claim it.
        if (!mEnableScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        if (!mEnableScroll) {
            // Swallows the event so the pager does not page, though nothing acts on it.
            consumed = true;
        } else {
            // Any exception from the base handling is dropped and the event reports as not
            // consumed.
            try {
                consumed = super.onTouchEvent(ev);
            } catch (Exception e) {
            }
        }

        return consumed;
    }

    public static class ViewPagerAdapter extends PagerAdapter {
        private List<View> list;
        private Context mContext;
        private final int mFirstGuidePosition = 0;
        private boolean mFirstEnter = true;

        public ViewPagerAdapter(Context context, List<View> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The list must be non-null; its size is the page count.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(list.get(position));

            if (position == mFirstGuidePosition) {
                if (mFirstEnter) {
                    mFirstEnter = false;
                }
            }
            // The view is its own page key, which is why isViewFromObject compares by identity.
            return list.get(position);
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

    }
}
