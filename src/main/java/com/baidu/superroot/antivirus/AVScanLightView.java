/*
 * Draws one horizontal light-line bitmap that sweeps down across the view and then, rotated 180
 * degrees, sweeps back, redrawing every 10 ms while the progress is zero or more. setProgress only
 * switches the loop: any non-negative value keeps it running, and a negative value stops it and
 * resets the sweep to its start. The line's position comes from mOnGoingProgress, which onDraw
 * advances by itself.
 */
package com.baidu.superroot.antivirus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.superroot.R;

public class AVScanLightView extends View {
    private Bitmap mLine;// 水平线条的bitmap
    private AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator;// 速度插值用于控制扫描线运转
    private Paint mPaint;
    private int mProgress = 0;
    /**
     * Sweep position from 0 to 100, stepped by 2 per frame, so one pass takes 50 frames.
     */
    private int mOnGoingProgress = 0;
    /**
     * True while the pass runs in the opposite direction; it flips each time a pass finishes.
     */
    private boolean mProgressRevert = false;

    public AVScanLightView(Context context) {
        this(context, null);
    }

    public AVScanLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVScanLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLine = BitmapFactory.decodeResource(context.getResources(), R.drawable.av_scan_light);
        mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        mPaint = new Paint();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        if (mProgress < 0) {
            mOnGoingProgress = 0;
            mProgressRevert = false;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress >= 0) {
            // 扫描线的y坐标,需要根据进度来计算, 进度还要根据插值器来计算的到.
            float factor = (float) mOnGoingProgress / 100;
            int y = (int) (mAccelerateDecelerateInterpolator.getInterpolation(factor) * (getHeight() + mLine.getHeight())) - mLine.getHeight();
            mOnGoingProgress += 2;
            if (mProgressRevert) {
                canvas.save();
                canvas.rotate(180, getWidth() / 2, getWidth() / 2);
            }
            canvas.drawBitmap(mLine, 0, y, mPaint);
            if (mProgressRevert) {
                canvas.restore();
            }

            if (mOnGoingProgress >= 100) {
                mProgressRevert = !mProgressRevert;
                mOnGoingProgress = 0;
            }
            // Reschedules itself, so the sweep runs until setProgress gets a negative value; after
            // that onDraw draws nothing and posts no further frame.
            postInvalidateDelayed(10);
        }
    }
}
