package com.baidu.superroot.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.superroot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An app with receivers that start it on system events ("countries" are those events), its
 * state (ReceiverModel.RECEIVER_ENABLE / RECEIVER_DISABLE) and the cloud advice mRecommendType
 * (1 allow, 2 refuse).
 */
public class ApkModel {

    private static final int[] TYPES = {
            ReceiverModel.TYPE_BOOT_COMPLETED, ReceiverModel.TYPE_CONNECTIVITY,
            ReceiverModel.TYPE_DATE_CHANGED, ReceiverModel.TYPE_MEDIA_MOUNTED
    };
    private static final int[] TYPE_TEXTS = {
            R.string.auto_start_boot, R.string.auto_start_network,
            R.string.auto_start_date, R.string.auto_start_media
    };

    public int mRecommendType;

    private String mPkgName;
    private String mLabel;
    private Drawable mDrawable;
    private int mState;
    private boolean mStoped;
    private int mUid;
    private final List<ReceiverModel> mReceivers = new ArrayList<ReceiverModel>();

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public boolean isStoped() {
        return mStoped;
    }

    public void setStoped(boolean stoped) {
        mStoped = stoped;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public List<ReceiverModel> getReceivers() {
        return mReceivers;
    }

    public void addReceivers(ReceiverModel receiver) {
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void clearReceivers() {
        mReceivers.clear();
    }

    /** The events of all receivers, as TYPE_ bits. */
    public int getCountries() {
        int types = 0;
        for (ReceiverModel r : mReceivers) {
            types |= r.getType();
        }
        return types;
    }

    public int getCountriesNum() {
        return Integer.bitCount(getCountries());
    }

    /** The name of the index-th event the app starts on, null past the last. */
    public String getCountriesStr(Context context, int index) {
        int types = getCountries();
        for (int i = 0; i < TYPES.length; i++) {
            if ((types & TYPES[i]) != 0 && index-- == 0) {
                return context.getString(TYPE_TEXTS[i]);
            }
        }
        return null;
    }

    /** True when the state goes against the cloud advice. */
    public boolean needAutoOpimize() {
        return (mState == ReceiverModel.RECEIVER_ENABLE && mRecommendType == 2)
                || (mState == ReceiverModel.RECEIVER_DISABLE && mRecommendType == 1);
    }
}
