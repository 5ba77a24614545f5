package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * A header (the first child) over a content. While sticky, a vertical drag changes the header's
 * height between the minimum and the original height: up always, down only when the content
 * gives up the touch (its list is at the top). Every change of the height is told to the
 * OnHeaderHeightUpdateListener.
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    public interface OnHeaderHeightUpdateListener {
        void onHeaderHeightUpdate(int originalHeaderHeight, int headerHeight);
    }

    private OnGiveUpTouchEventListener mGiveUpListener;

    private OnHeaderHeightUpdateListener mHeightListener;

    private boolean mSticky = true;

    private int mMinHeight;

    private int mOriginalHeaderHeight;

    private int mHeaderHeight;

    private float mLastY;

    private final int mTouchSlop;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        mGiveUpListener = listener;
    }

    public void setOnHeaderHeightUpdateListener(OnHeaderHeightUpdateListener listener) {
        mHeightListener = listener;
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
    }

    public int getMinHeight() {
        return mMinHeight;
    }

    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }

    public void setOriginalHeaderHeight(int height) {
        mOriginalHeaderHeight = height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOriginalHeaderHeight == 0 && getChildCount() > 0) {
            mOriginalHeaderHeight = getChildAt(0).getHeight();
        }
        if (mHeaderHeight == 0 && getChildCount() > 0) {
            mHeaderHeight = getChildAt(0).getHeight();
        }
    }

    /** Sets the header's height, kept between the minimum and the original height. */
    public void setHeaderHeight(int height) {
        if (mOriginalHeaderHeight > 0) {
            height = Math.min(height, mOriginalHeaderHeight);
        }
        height = Math.max(height, mMinHeight);
        View header = getChildAt(0);
        header.getLayoutParams().height = height;
        header.requestLayout();
        mHeaderHeight = height;
        if (mHeightListener != null) {
            mHeightListener.onHeaderHeightUpdate(mOriginalHeaderHeight, height);
        }
    }

    public void smoothSetHeaderHeight(int from, int to, long duration) {
        smoothSetHeaderHeight(from, to, duration, false);
    }

    /** Animates the header's height; with modifyOriginal the target then becomes the original height. */
    public void smoothSetHeaderHeight(int from, final int to, long duration, final boolean modifyOriginal) {
        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (modifyOriginal) {
                    mOriginalHeaderHeight = to;
                }
            }
        });
        anim.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = event.getY();
            return false;
        }
        if (!mSticky || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dy = event.getY() - mLastY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy < 0) {
            return mHeaderHeight > mMinHeight;
        }
        return mHeaderHeight < mOriginalHeaderHeight && mGiveUpListener != null
                && mGiveUpListener.giveUpTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSticky && event.getAction() == MotionEvent.ACTION_MOVE) {
            setHeaderHeight(mHeaderHeight + (int) (event.getY() - mLastY));
            mLastY = event.getY();
        }
        return true;
    }
}
