/*
 * Draws one dot per ViewPager page in a horizontal row and highlights the current page's dot.
 * setViewPager must be called with a pager that already has an adapter; it registers this view as
 * the page-change listener, builds the dots from the adapter's count and selects the pager's
 * current item. Each page selection moves the highlight through setCurrentPage and reports the
 * shown page.
 */
package com.baidu.superroot;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.superroot.common.DXReportUtil;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Index of the highlighted dot; -1 means none yet.
     */
    private int mCurrent = -1;
    private ViewPager mViewPager;
    /**
     * Horizontal padding and left gap between dots, in pixels.
     */
    private int mPadding = 8;
    private int mMargin = 8;
    private Context mContext;
    private int mNum;
    private int mDotImg = -1;
    private ArrayList<ImageView> mDotList = new ArrayList<ImageView>();

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(Context context, ViewPager viewPager, int dotImg) {
        setViewPager(context, viewPager, 0, dotImg);
    }

    /**
     * The context, start index and image are stored before the same-pager check, so repeating a
     * call with the same pager updates them without rebuilding the dots; the passed current index
     * is then replaced by the pager's own current item.
     */
    public void setViewPager(Context context, ViewPager viewPager, int current, int dotImg) {
        mContext = context;
        mCurrent = current;
        mDotImg = dotImg;

        if (mViewPager == viewPager)
            return;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does NOT have an adapter instance!");
        }

        mViewPager = viewPager;
        mViewPager.setOnPageChangeListener(this);

        // The dot count is taken once here, so adapter count changes later do not add or remove
        // dots.
        mNum = mViewPager.getAdapter().getCount();
        mCurrent = mViewPager.getCurrentItem();
        setupView(mNum);
    }

    private void setupView(int num) {
        removeAllViews();
        mDotList.clear();
        ImageView imageView;
        for (int i = 0; i < num; i++) {
            imageView = new ImageView(getContext());
            if (mDotImg != -1) {
                imageView.setImageResource(mDotImg);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only dots after the first get the left margin: with three dots there are two gaps of
            // mMargin plus mPadding on both sides of each dot.
            if (i != 0) {
                params.setMargins(mMargin, 0, 0, 0);
            }
            if (mPadding != 0) {
                imageView.setPadding(mPadding, 0, mPadding, 0);
            }
            addView(imageView, params);
            mDotList.add(imageView);
        }
        // mCurrent already equals the target here, so setCurrentPage clears and then sets the same
        // dot; the other dots keep mDotImg until they are first deselected, after which they show
        // welcome_dot2.
        setCurrentPage(mCurrent);
    }

    public void setCurrentPage(int pos) {
        if (mDotList == null || mDotList.size() == 0) {
            return;
        }

        // Indices outside the dot list are ignored and leave the highlight where it was.
        if ((pos < 0) || (pos >= mDotList.size())) {
            return;
        }

        // 取消之前选中的点（如果有效）
        if ((mCurrent >= 0) && (mCurrent < mDotList.size())) {
            mDotList.get(mCurrent).setSelected(false);
            mDotList.get(mCurrent).setImageResource(R.drawable.welcome_dot2);
        }

        mDotList.get(pos).setSelected(true);
        mDotList.get(pos).setImageResource(R.drawable.welcome_dot1);
        mCurrent = pos;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {

        setCurrentPage(pos);
        // mContext is set by setViewPager, which is also where this listener is registered.
        DXReportUtil.uploadWelcomeGuideShow(mContext, pos);
    }
}
