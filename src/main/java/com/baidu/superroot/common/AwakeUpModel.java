package com.baidu.superroot.common;

import android.content.Context;

import com.baidu.superroot.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An app that other apps wake (the destination, one per package name), with each source that
 * wakes it and the cloud advice recomd (-1 none, 1 allow, 2 refuse).
 */
public class AwakeUpModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mLabel;
    private String mPkgName;
    private int mRecomd = -1;
    private final List<AwakeUpSrcModel> mDatas = new ArrayList<AwakeUpSrcModel>();

    /** Apps that auto-optimize would change come first; the others keep their order. */
    public static class AwakeModeCompartor implements Comparator<AwakeUpModel> {
        @Override
        public int compare(AwakeUpModel lhs, AwakeUpModel rhs) {
            boolean l = lhs.needAutoOpimize();
            return l == rhs.needAutoOpimize() ? 0 : (l ? -1 : 1);
        }
    }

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

    public int getRecomd() {
        return mRecomd;
    }

    public void setRecomd(int recomd) {
        mRecomd = recomd;
    }

    public void addData(AwakeUpSrcModel data) {
        mDatas.add(data);
    }

    public List<AwakeUpSrcModel> getAllDatas() {
        return mDatas;
    }

    public AwakeUpSrcModel getData(int index) {
        return mDatas.get(index);
    }

    /** The index of the entry with the same source package, -1 if none. */
    public int containsData(AwakeUpSrcModel data) {
        for (int i = 0; i < mDatas.size(); i++) {
            String pkg = mDatas.get(i).getPkgName();
            if (pkg != null && pkg.equals(data.getPkgName())) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasDeny() {
        for (AwakeUpSrcModel data : mDatas) {
            if (data.isDeny()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllDeny() {
        for (AwakeUpSrcModel data : mDatas) {
            if (!data.isDeny()) {
                return false;
            }
        }
        return !mDatas.isEmpty();
    }

    /** 1: one source, allowed; 2: one source, blocked; 3: several sources. */
    public int getStatus() {
        if (mDatas.size() > 1) {
            return 3;
        }
        return hasDeny() ? 2 : 1;
    }

    /** True when the blocking goes against the cloud advice. */
    public boolean needAutoOpimize() {
        return (mRecomd == 2 && !hasDeny()) || (mRecomd == 1 && hasDeny());
    }

    /** "Woken by <source> N times", or by how many apps in all. */
    public String getDesc(Context context) {
        int num = 0;
        for (AwakeUpSrcModel data : mDatas) {
            num += data.getNum();
        }
        if (mDatas.size() == 1) {
            return context.getString(R.string.awake_desc_one, mDatas.get(0).getLabel(), num);
        }
        return context.getString(R.string.awake_desc_many, mDatas.size(), num);
    }

    /** The same destination package is the same app. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AwakeUpModel)) {
            return false;
        }
        String other = ((AwakeUpModel) o).mPkgName;
        return mPkgName == null ? other == null : mPkgName.equals(other);
    }

    @Override
    public int hashCode() {
        return mPkgName == null ? 0 : mPkgName.hashCode();
    }
}
