package com.baidu.superroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ClockAnimation extends Animation {
    private float mFromDegrees;//开始角度
    private float mToDegrees;//结束角度
    private float mPivotX;//旋转中心点X坐标
    private float mPivotY;//旋转中心点Y坐标
    private int mPivotXType = ABSOLUTE;//X坐标类型
    private int mPivotYType = ABSOLUTE;//Y坐标类型
    private float mPivotXValue = 0.0f;//X坐标起始值
    private float mPivotYValue = 0.0f;//Y坐标起始值

    private float changeDegrees = 0.0f;

    /**
     * @param fromDegrees the start angle of the rotation, in degrees
     * @param toDegrees   the end angle of the rotation, in degrees
     */
    public ClockAnimation(float fromDegrees, float toDegrees) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mPivotX = 0.0f;
        mPivotY = 0.0f;
    }

    /**
     * <p>Constructor to use when building the rotation from code only.
     * Uses an absolute pivot point.</p>
     *
     * @param fromDegrees the start angle of the rotation, in degrees
     * @param toDegrees   the end angle of the rotation, in degrees
     * @param pivotX      the X center of the rotation
     * @param pivotY      the Y center of the rotation
     */
    public ClockAnimation(float fromDegrees, float toDegrees,
            float pivotX, float pivotY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;

        mPivotXType = ABSOLUTE;
        mPivotYType = ABSOLUTE;
        mPivotXValue = pivotX;
        mPivotYValue = pivotY;
        initializePivotPoint();
    }

    /**
     * <p>Constructor to use when building the rotation from code only.
     * Uses a standard pivot type.</p>
     *
     * @param fromDegrees the start angle of the rotation, in degrees
     * @param toDegrees   the end angle of the rotation, in degrees
     * @param pivotXType  determines how pivotXValue is to be used
     * @param pivotXValue the X center of the rotation
     * @param pivotYType  determines how pivotYValue is to be used
     * @param pivotYValue the Y center of the rotation
     */
    public ClockAnimation(float fromDegrees, float toDegrees,
            int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;

        mPivotXValue = pivotXValue;
        mPivotXType = pivotXType;
        mPivotYValue = pivotYValue;
        mPivotYType = pivotYType;
        initializePivotPoint();
    }

    public ClockAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePivotPoint();
    }

    private void initializePivotPoint() {
        if (mPivotXType == ABSOLUTE) {//是否根据X坐标起始值设置中心点X坐标
            mPivotX = mPivotXValue;
        }
        if (mPivotYType == ABSOLUTE) {//是否根据Y坐标起始值设置中心点Y坐标
            mPivotY = mPivotYValue;
        }
    }

    /**
     * 转换动画 计算公式
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        float degrees = fromDegrees
                + ((mToDegrees - fromDegrees) * interpolatedTime);

        if (mPivotX == 0.0f && mPivotY == 0.0f) {//旋转中心点X、Y等于0
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
        }

        if (interpolatedTime == 1.0f) {
            mFromDegrees = -changeDegrees;
            mToDegrees = changeDegrees;
            long duration = getDuration();
            if (duration > 2) {
                duration -= 1;
                setDuration(duration);
            }
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
        mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
    }

    public float getChangeDegrees() {
        return changeDegrees;
    }

    public void setChangeDegrees(float changeDegrees) {
        if (changeDegrees > 0.4) {
            this.changeDegrees = changeDegrees;
        } else {
            this.changeDegrees = 0.4f;
        }
    }

    public void stopAnim() {
        changeDegrees = 0.0f;
        setRepeatCount(0);
    }
}
