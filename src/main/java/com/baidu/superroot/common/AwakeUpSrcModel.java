package com.baidu.superroot.common;

import android.content.Context;

import com.baidu.superroot.R;

import java.io.Serializable;

/**
 * One app (the source) that wakes another (the destination) by an action: how often, when last,
 * and whether it is blocked.
 */
public class AwakeUpSrcModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mLabel;
    private String mPkgName;
    private String mDestPkgName;
    private String mAction;
    private boolean mDeny;
    private int mNum;
    private long mTime;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public String getDestPkgName() {
        return mDestPkgName;
    }

    public void setDestPkgName(String destPkgName) {
        mDestPkgName = destPkgName;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public boolean isDeny() {
        return mDeny;
    }

    public void setDeny(boolean deny) {
        mDeny = deny;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        mNum = num;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /** "<source> woke it N times". */
    public String getDesc(Context context) {
        return context.getString(R.string.awake_src_desc, mLabel, mNum);
    }
}
