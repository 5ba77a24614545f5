/*
 * Holds device and app identity and moves it as an Android Parcel or as a Base64 string of that
 * parcel: toString writes and encodes, and fromString decodes and hands the bytes to the Parcel
 * constructor. The constructor must read fields in exactly the order writeToParcel writes them, or
 * every later field shifts. Equality and hashing look only at imei, imsi and deviceId. Writing
 * reads global engine state: it overwrites packageName from the running app's package info and
 * writes the shared app key instead of this record's appKey field.
 */
package com.baidu.techain.x24.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.baidu.techain.x24.EngineImpl;
import com.baidu.techain.x24.util.StatLogger;

import java.util.ArrayList;
import java.util.List;

public final class AppInfo implements Parcelable {
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public final AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public final AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String deviceId = "";

    public String imei = "";
    public String imsi = "";
    public String model = "";
    public String osVersion = "";
    private List<String> tags = new ArrayList();
    public String packageName = "";
    public int versionCode;
    private String appKey;

    public AppInfo() {
    }

    /**
     * Reads in writeToParcel's order: five strings, a tag count followed by that many tag strings,
     * packageName, versionCode, appKey and extraInfo.
     */
    public AppInfo(Parcel source) {
        this.deviceId = source.readString();
        this.imei = source.readString();
        this.imsi = source.readString();
        this.model = source.readString();
        this.osVersion = source.readString();
        this.tags.clear();
        int count = source.readInt();
        for (int index = 0; index < count; index++) {
            this.tags.add(source.readString());
        }
        this.packageName = source.readString();
        this.versionCode = source.readInt();
        this.appKey = source.readString();
        this.extraInfo = source.readString();
    }

    /** Restores an instance from the Base64-encoded parcel produced by {@link #toString()}. */
    public static AppInfo fromString(String str) {
        byte[] bytes = str.getBytes();
        Parcel obtain = Parcel.obtain();
        // Flag 0 is Base64.DEFAULT, the same flag toString encodes with.
        byte[] decoded = Base64.decode(bytes, 0);
        obtain.unmarshall(decoded, 0, decoded.length);
        // unmarshall leaves the position at the end of the data, so the parcel is rewound before
        // the constructor reads it.
        obtain.setDataPosition(0);
        AppInfo appInfo = new AppInfo(obtain);
        // The parcel goes back to the pool only after the constructor has copied every value out.
        obtain.recycle();
        return appInfo;
    }

    public final void addTag(String tag) {
        this.tags.add(tag);
    }


    public String token;
    public String sessionId;
    public String extraInfo;

    @Override
    public final int describeContents() {
        return 0;
    }


    @Override
    public final void writeToParcel(Parcel dest, int i) {
        // Null values among the first five strings are written as empty strings, so after a round
        // trip a null imei, for example, comes back as "".
        String str = "";
        dest.writeString(this.deviceId == null ? str : this.deviceId);
        dest.writeString(this.imei == null ? str : this.imei);
        dest.writeString(this.imsi == null ? str : this.imsi);
        dest.writeString(this.model == null ? str : this.model);
        dest.writeString(this.osVersion == null ? str : this.osVersion);
        // The count goes first so the reading constructor knows how many tag strings follow.
        dest.writeInt(this.tags.size());
        for (String writeString : this.tags) {
            dest.writeString(writeString);
        }
        // Serializing changes this object: packageName is replaced from the engine's Context, so
        // EngineImpl.mContext must be set before writeToParcel or toString runs. If the lookup
        // returns null, the field stays null but "" is written.
        this.packageName = StatLogger.getPackageInfo(EngineImpl.mContext, EngineImpl.mContext.getPackageName());
        if (this.packageName != null) {
            str = this.packageName;
        }
        dest.writeString(str);
        dest.writeInt(this.versionCode);
        // The shared EngineImpl.sAppkey is written, not this.appKey, so the appKey read back is
        // whatever the global held at write time.
        dest.writeString(EngineImpl.sAppkey);
        // extraInfo gets no empty-string substitution, so a null is written as null.
        dest.writeString(this.extraInfo);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Combines the same three fields equals compares; with all three null the result is ((0 +
        // 31) * 31 + 0) * 31 + 0 = 29791.
        int hashCode = ((((this.imei == null ? 0 : this.imei.hashCode()) + 31) * 31) + (this.imsi == null ? 0 : this.imsi.hashCode())) * 31;
        if (this.deviceId != null) {
            i = this.deviceId.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null-safe comparison of imei, imsi and deviceId only, so two records that differ just in
        // tags, packageName or versionCode count as equal.
        boolean z = true;
        if (this != obj) {
            if (obj == null) {
                z = false;
            } else if (getClass() != obj.getClass()) {
                z = false;
            } else {
                AppInfo appInfo = (AppInfo) obj;
                if (this.imei == null) {
                    if (appInfo.imei != null) {
                        return false;
                    }
                } else if (!this.imei.equals(appInfo.imei)) {
                    return false;
                }
                if (this.imsi == null) {
                    if (appInfo.imsi != null) {
                        return false;
                    }
                } else if (!this.imsi.equals(appInfo.imsi)) {
                    return false;
                }
                if (this.deviceId == null) {
                    if (appInfo.deviceId != null) {
                        z = false;
                    }
                } else if (!this.deviceId.equals(appInfo.deviceId)) {
                    z = false;
                }
                return z;
            }
        }
        return z;
    }

    @Override
    public final String toString() {
        Parcel obtain = Parcel.obtain();
        writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return new String(Base64.encode(marshall, 0));
    }
}
