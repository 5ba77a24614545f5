/*
 * Draws one rounded arc that grows, shrinks and turns, as an endless loading spinner. An inner
 * animation object starts when the view is attached to a window and is cancelled when it is
 * detached. It writes the arc's start and sweep angles into its own fields, and onDraw reads those
 * fields on every frame. The arc is drawn inside an inset rectangle that is set again on measure
 * and layout, so the stroke is not clipped at the edges.
 */
package com.baidu.yellowpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daldato.optimizer.ui.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

public class DxLoadingView extends View {

    private LoadingAnim mLoadingAnim;

    private Paint mPaint;
    /**
     * This is not the paint width but the inset on each side of the bound: half the stroke plus
     * two pixels.
     */
    private int mStrokeWidth;

    /**
     * 边界：影响画圆
     */
    private RectF mBound = new RectF();

    public DxLoadingView(Context context) {
        super(context);
        init();
    }

    public DxLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DxLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLoadingAnim = new LoadingAnim();
        mBound = new RectF();
        // The stroke-width call sets the bound while width and height are still zero, so right and
        // bottom stay negative until onMeasure and onLayout set them again.
        initPaint();
    }

    @SuppressLint("ResourceAsColor")
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        setLoadingCircleStrikeWidth(R.dimen.activity_margin_2dp);
        setLoadingCircleColor(R.color.common_loading_circle_color_dialog);
    }

    public void setLoadingCircleColor(int intColorId) {
        mPaint.setColor(getResources().getColor(intColorId));
    }

    public void setLoadingCircleStrikeWidth(int dimenId) {
        int strikeWidth = getResources().getDimensionPixelOffset(dimenId);
        mPaint.setStrokeWidth(strikeWidth);
        // Example: a 4 px stroke gives an inset of 4 / 2 + 2 = 4, so on a 48 px view the bound
        // runs from 4 to 44 and the stroke stays inside the view.
        mStrokeWidth = strikeWidth / 2 + 2;
        mBound.set(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBound.set(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBound.set(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the outline arc is drawn, with no lines to the centre; angles are in degrees,
        // clockwise from three o'clock.
        canvas.drawArc(mBound, mLoadingAnim.mStartAngle, mLoadingAnim.mSweepAngle, false, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadingAnim != null) {
            mLoadingAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
        }
    }

    @SuppressLint("NewApi")
    private final class LoadingAnim {
        private boolean mIsCancelAnim;
        public float mStartAngle;
        public float mSweepAngle;
        private AnimatorSet mLoadingAnimImpl;

        private void start() {
            // Cleared so that a view attached again after a detach loops again; each start builds
            // a new animator set that replaces the previous one.
            mIsCancelAnim = false;
            // Phase one, 700 ms: start turns from -225 to 45 while sweep opens from 0 to 360;
            // halfway through, start is -90 and sweep is 180, an arc from twelve to six o'clock.
            ValueAnimator startAngleAnimator1 = ValueAnimator.ofFloat(-225, 45);
            startAngleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mStartAngle = (Float) animation.getAnimatedValue();
                    // Only the start-angle listeners call invalidate; the sweep listeners just
                    // store their value, which the next draw reads.
                    invalidate();
                }
            });
            ValueAnimator sweepAngleAnimator1 = ValueAnimator.ofFloat(0, 360);
            sweepAngleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSweepAngle = (Float) animation.getAnimatedValue();
                }
            });
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(startAngleAnimator1, sweepAngleAnimator1);
            animatorSet1.setInterpolator(new LinearInterpolator());
            animatorSet1.setDuration(700);

            // Phase two, 1200 ms: start runs from 45 to 495 while sweep closes from 360 to 0, so
            // the leading edge moves only from 405 to 495 and the arc shrinks; 495 is -225 plus
            // two full turns, so the restart does not jump.
            ValueAnimator startAngleAnimator2 = ValueAnimator.ofFloat(45, 495);
            startAngleAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mStartAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            ValueAnimator sweepAngleAnimator2 = ValueAnimator.ofFloat(360, 0);
            sweepAngleAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSweepAngle = (Float) animation.getAnimatedValue();
                }
            });

            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(startAngleAnimator2, sweepAngleAnimator2);
            animatorSet2.setInterpolator(new LinearInterpolator());
            animatorSet2.setDuration(1200);

            mLoadingAnimImpl = new AnimatorSet();
            mLoadingAnimImpl.playSequentially(animatorSet1, animatorSet2);

            mLoadingAnimImpl.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restarting from the end callback repeats the two-phase sequence until cancel
                    // sets the flag.
                    if (!mIsCancelAnim) {
                        mLoadingAnimImpl.start(); // 重新开始
                    }
                }
            });

            mLoadingAnimImpl.start();
        }

        private void cancel() {
            // The flag must be set before cancelling, because cancelling ends the set and runs the
            // end listener.
            mIsCancelAnim = true;
            if (mLoadingAnimImpl != null) {
                mLoadingAnimImpl.cancel();
            }
        }
    }
}
