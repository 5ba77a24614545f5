package com.daldato.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.baidu.superroot.R;
import com.daldato.common.ui.view.OnBackStackListener;

import java.util.ArrayList;

/**
 * A screen of tabs: the title bar, a {@link TitleIndicator} and one page per tab, each page a
 * fragment. Subclasses list the tabs in {@link #onPrepareTabInfoData}; the fragment of the page
 * that becomes shown gets {@link DxFragment#onShow()}.
 */
public abstract class DxFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private ViewPager mPager;
    private TitleIndicator mIndicator;
    private Fragment mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_activity);
        int current = onPrepareTabInfoData(mTabs);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TitleIndicator) findViewById(R.id.indicator);
        mIndicator.init(mTabs, mPager);
        mPager.setAdapter(new TabAdapter());
        mPager.setCurrentItem(current);
        mPager.setOnPageChangeListener(this);
    }

    /** Adds the tabs, in page order, and returns the position of the page shown first. */
    protected abstract int onPrepareTabInfoData(ArrayList<TabInfo> tabs);

    public TitleIndicator getIndicator() {
        return mIndicator;
    }

    @Override
    public void onPageSelected(int position) {
        showCurrent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        if (this instanceof OnBackStackListener) {
            ((OnBackStackListener) this).onBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /** Tells the fragment of the current page, once it is added, that it is now the shown one. */
    private void showCurrent() {
        Fragment f = mTabs.get(mPager.getCurrentItem()).fragment;
        if (f != mShown && f instanceof DxFragment && f.isAdded()) {
            mShown = f;
            ((DxFragment) f).onShow();
        }
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return Fragment.instantiate(DxFragmentActivity.this, mTabs.get(position).fragmentClass.getName());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            mTabs.get(position).fragment = f;
            // The pager sets the user-visible hint before the fragment is attached, and the
            // fragments' setUserVisibleHint reads mActivity.
            if (f instanceof DxFragment) {
                ((DxFragment) f).mActivity = DxFragmentActivity.this;
            }
            return f;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            showCurrent();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }
}
