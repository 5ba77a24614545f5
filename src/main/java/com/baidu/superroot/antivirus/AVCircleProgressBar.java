/*
 * Draws a circular progress ring whose shown value eases toward the target set by `setProgress`
 * instead of jumping. Each `onDraw` moves `mAccumulatedProgress` part of the way to
 * `mCurrentProgress` and calls `invalidate` again until it arrives, reporting the shown value to
 * the listener on every draw. The ring starts at the top and runs clockwise: an accent arc for the
 * shown fraction, then a background arc for the rest. An optional dot bitmap marks the arc's end,
 * with an optional start cap and background circle. XML attributes and resources set the style
 * during construction.
 */
package com.baidu.superroot.antivirus;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.superroot.R;

public class AVCircleProgressBar extends View {

    /**
     * Static, so a `setProgressBarStyle` call on any instance changes the stroke width used by
     * every instance.
     */
    private static float mStrokeSize = 4;
    private static float mDotRadius = 6;

    private int mAccentColor;
    private int mBgColor;
    private int mBkgCircleColor;
    private int mDotColor;

    private final Paint mPaint = new Paint();
    private final Paint mFill = new Paint();
    private final RectF mArcRect = new RectF();

    /**
     * `mCurrentProgress` is the target, where 100 means a full circle; `mAccumulatedProgress` is
     * the value currently drawn.
     */
    private int mCurrentProgress;
    private float mAccumulatedProgress;

    private float mRadiusOffset = 0;
    private Bitmap mDotBitmap;

    private ProgressChangeListener mProgressChangeListener;

    private boolean mContainDot;
    private boolean mDrawStartCircle;
    private boolean mDrawBkgCircle;

    /**
     * When true, the drawn value steps down toward the target instead of up.
     */
    private boolean mReverseMode = false;

    /**
     * Uses `postInvalidate`, so it may be called off the UI thread.
     */
    public void reset(){
        mCurrentProgress = 0;
        mAccumulatedProgress = 0f;
        this.postInvalidate();
    }

    public void setProgress(int progress) {
        mCurrentProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    public AVCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.AVCircleProgressBar);
        // Styleable indices in order; the defaults turn the dot and start cap on and the
        // background circle off.
        mContainDot = attrsArray.getBoolean(0, true);
        mDrawStartCircle = attrsArray.getBoolean(1, true);
        mDrawBkgCircle = attrsArray.getBoolean(2, false);
        mBkgCircleColor = attrsArray.getColor(3, getContext().getResources().getColor(R.color.common_white_alpha_20));
        attrsArray.recycle();

        setProgressBarStyle(R.dimen.av_progressbar_strokesize, R.color.common_white_alpha_00, R.color.common_white, R.dimen.av_progressbar_offest, R.drawable.av_progressbar_dot);
    }

    public void setProgressBarStyle(int cStrokeSizeId, int cBgColorId, int cFgColorId, int cRadiusOffset, int cDotId) {
        Resources rs = getContext().getResources();

        mBgColor = rs.getColor(cBgColorId);
        mAccentColor = rs.getColor(cFgColorId);

        mStrokeSize = rs.getDimension(cStrokeSizeId);
        mRadiusOffset = rs.getDimension(cRadiusOffset);
        mDotBitmap = BitmapFactory.decodeResource(rs, cDotId);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mFill.setAntiAlias(true);
        mFill.setStyle(Paint.Style.FILL);
        mFill.setColor(mAccentColor);
    }

    public void setCicleBgColor(int color) {
        this.mBkgCircleColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The +1 shifts the centre one pixel to the right.
        int xCenter = getWidth() / 2 + 1;
        int yCenter = getHeight() / 2;

        mPaint.setStrokeWidth(mStrokeSize);
        float wholeRadius = (float) Math.min(xCenter, yCenter);
        // With a dot, the radius is inset by the resource offset to leave room for the bitmap;
        // without one, it is inset by the stroke width.
        float radius = wholeRadius - (mContainDot? mRadiusOffset : mStrokeSize);

        boolean needInvalidate = true;
        // The step is 8% of the gap, clamped to [0.08, 1]. A gap of 50 gives 4, clamped to 1; a
        // gap of 5 gives 0.4; a gap of 0.5 gives 0.04, raised to 0.08. A negative gap also becomes
        // 0.08, so if the target lies behind the direction of travel, the shown value snaps to it
        // on the next frame.
        float delta = (mCurrentProgress - mAccumulatedProgress) * 0.08f;
        if (delta > 1) {
            delta = 1;
        } else if (delta < 0.08f) {
            delta = 0.08f;
        }
        if (mReverseMode) {
            mAccumulatedProgress -= delta;
            if (mAccumulatedProgress < mCurrentProgress) {
                mAccumulatedProgress = mCurrentProgress;
                needInvalidate = false;
            }
        } else {
            mAccumulatedProgress += delta;
            if (mAccumulatedProgress >= mCurrentProgress) {
                mAccumulatedProgress = mCurrentProgress;
                needInvalidate = false;
            }
        }

        mArcRect.top = yCenter - radius;
        mArcRect.bottom = yCenter + radius;
        mArcRect.left = xCenter - radius;
        mArcRect.right = xCenter + radius;

        //draw start/end point circle
        mPaint.setColor(mAccentColor);
        if (mDrawStartCircle) {
            // A round cap at the top of the arc, with radius equal to half the stroke.
            canvas.drawCircle(xCenter - mStrokeSize / 2, mArcRect.top, mStrokeSize / 2, mPaint);
        }

        if (mDrawBkgCircle) {
            mPaint.setColor(mBkgCircleColor);
            canvas.drawCircle(xCenter - mStrokeSize / 2, yCenter, radius, mPaint);
        }

        // Fraction of a full turn, capped at 1; a progress of 25 gives a 90° arc.
        float accentD = mAccumulatedProgress / 100;
        if (accentD > 1f) {
            accentD = 1f;
        }
        float bgD = (accentD > 1f ? 1f : accentD);
        bgD = 1f - bgD;

        mPaint.setColor(mAccentColor);
        //设置弧形从270此角度开始，顺时针360角度 ，然后画出0~360角度的百分之accentD的弧
        canvas.drawArc(mArcRect, 270, 360 * accentD , false, mPaint);
        mPaint.setStrokeWidth(mStrokeSize);
        mPaint.setColor(mBgColor);
        // 设置弧形从上一个起始点+上一弧度开始，顺时针360角度，然后画入余下角度的百分之bgD的弧
        canvas.drawArc(mArcRect, 270 + 360 * (1f - bgD), 360 * bgD, false, mPaint);
        if (mContainDot) {
            drawDot(canvas, accentD, xCenter, yCenter, radius);
        }

        // Keeps requesting frames until the shown value reaches the target.
        if (needInvalidate) {
            invalidate();
        }

        if (this.mProgressChangeListener != null) {
            // Fires on every draw, including when the value is already at its target.
            this.mProgressChangeListener.progressChange((int) this.mAccumulatedProgress);
        }
    }

    protected void drawDot(Canvas canvas, float accentD, int xCenter, int yCenter, float radius) {
        mPaint.setColor(mAccentColor);
        // The angle starts at the top and turns clockwise, since y points down. At accentD 0.25
        // the angle is 360°, so cos is 1, sin is 0, and the dot sits at the ring's right edge.
        double currentX = Math.toRadians(270 + 360 * accentD);
        float currentDX = (float) (radius * Math.cos(currentX));
        float currentDY = (float) (radius * Math.sin(currentX));

        canvas.save();
        // Shifts the bitmap left and up by half its width, so its centre lands on the computed
        // point.
        canvas.translate(-mDotBitmap.getWidth() / 2, -mDotBitmap.getWidth() / 2);
        canvas.drawBitmap(mDotBitmap, xCenter + currentDX, currentDY + yCenter, mFill);
        canvas.restore();
    }

    public void registerProgressListener(ProgressChangeListener progressChangeListener) {
        this.mProgressChangeListener = progressChangeListener;
    }

    public interface ProgressChangeListener{
        public void progressChange(int progress);
    }

}
