/*
 * Gives the scan callbacks empty defaults so a subclass overrides only what it needs, and keeps
 * the current scan step locally.
 */
package com.baidu.superroot.antivirus;

/**
 * <ul>
 * 扫描状态回调接口
 * <li>onPrepare()
 * <li>onStart() 开始扫描
 * <li>onScan() 开始扫描每个文件的时候
 * <li>onPercentChange() 每执行一部分约1%时的回调函数
 * </ul>
 */
public abstract class AVScanListener extends IAVScanListener.Stub {

    private int mStep = AVConstants.STEP_PREPAER;


    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart(int totalNum) {
    }

    @Override
    public void onStartLocalScan(int totalNum) {
    }

    @Override
    public void onStartCloudScan() {
    }

    @Override
    public void onEndCloudScan(int state) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onScan(String path, float percent) {
    }


    @Override
    public void onStop() {
    }

    @Override
    public void onStepChange(int step) {
    }


    @Override
    public void onPercentChange(int percent) {
    }

    @Override
    public int getStep() {
        return mStep;
    }


    @Override
    public void setStep(int step) {
        // Calls onStepChange before storing the step, so getStep still returns the previous step
        // inside that callback; setting the same step again does nothing.
        if (mStep != step) {
            onStepChange(step);
            mStep = step;
        }
    }


}
