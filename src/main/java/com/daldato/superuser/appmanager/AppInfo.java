package com.daldato.superuser.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.baidu.superroot.SuApplication;

import dxsu.history.AuthHistoryStore;

import java.security.MessageDigest;

/**
 * One installed package as the superuser screens see it. Callers name some members twice
 * (packageName / pkgName, getSignatureHash / getSigHash, getLabel / getDisplayName): each pair is
 * one value. A package that is not installed gives an entry that is not valid, labelled with its
 * package name.
 */
public class AppInfo {

    public final String packageName;
    public final String pkgName;
    public final int uid;
    public final boolean isSystemApp;
    /** The package's ApplicationInfo (uid, data folder), null when it is not installed. */
    public final ApplicationInfo appData;

    private final PackageInfo mInfo;
    private String mLabel;
    private byte[] mSigHash;

    public AppInfo(String packageName, PackageInfo info) {
        this.packageName = packageName;
        this.pkgName = packageName;
        mInfo = info;
        appData = info == null ? null : info.applicationInfo;
        uid = appData == null ? -1 : appData.uid;
        isSystemApp = appData != null && (appData.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static PackageManager pm() {
        return SuApplication.getInstance().getPackageManager();
    }

    public boolean isValid() {
        return appData != null;
    }

    public String getLabel() {
        if (mLabel == null) {
            mLabel = isValid() ? String.valueOf(appData.loadLabel(pm())) : packageName;
        }
        return mLabel;
    }

    public String getDisplayName() {
        return getLabel();
    }

    public Drawable getIcon() {
        return loadIcon(null);
    }

    /** The icon through the given PackageManager, or the app's own when null. */
    public Drawable loadIcon(PackageManager pm) {
        return isValid() ? appData.loadIcon(pm == null ? pm() : pm) : null;
    }

    /** The package's info, with its requested permissions and signatures. */
    public PackageInfo getPackageInfo(boolean withPermissions) {
        return mInfo;
    }

    /** The first 4 bytes of the MD5 of the package's first signature, null without one. */
    public byte[] getSignatureHash() {
        if (mSigHash == null && mInfo != null && mInfo.signatures != null && mInfo.signatures.length > 0) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(mInfo.signatures[0].toByteArray());
                mSigHash = new byte[] {md5[0], md5[1], md5[2], md5[3]};
            } catch (Exception e) {
                return null;
            }
        }
        return mSigHash;
    }

    public byte[] getSigHash() {
        return getSignatureHash();
    }

    /** When the app last asked for root, 0 if never. */
    public long getAuthDate() {
        return isValid() ? AuthHistoryStore.getLastTime(SuApplication.getInstance(), uid) : 0;
    }

    public long getLastUpdateTime() {
        return mInfo == null ? 0 : mInfo.lastUpdateTime;
    }

    /** The path of the package's apk. */
    public String getApkPath() {
        return isValid() ? appData.sourceDir : null;
    }

    public String getFullPath() {
        return getApkPath();
    }
}
