/*
 * Holds a configuration record and moves it as an Android Parcel or as a Base64 string of that
 * parcel through toString and fromString. It nests a list of AppInfo records that are written and
 * read by AppInfo's own parcel code, so writing a ConfigModel also runs each entry's write-time
 * lookups of engine state. The reading constructor must mirror writeToParcel field for field.
 * Identity and hashing rest on configId alone.
 */
package com.baidu.techain.x24.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

public final class ConfigModel implements Parcelable {
    public static final Parcelable.Creator<ConfigModel> CREATOR = new Parcelable.Creator<ConfigModel>() {
        @Override
        public final ConfigModel createFromParcel(Parcel source) {
            return new ConfigModel(source);
        }

        @Override
        public final ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };

    public String configId = "";
    public long endTime;
    public int enabled = 1;

    public int flag;
    public int mode;
    /**
     * The default is 3,600,000 ms, which is 60 minutes; a parcel read replaces it with the written
     * value.
     */
    public long intervalMillis = 3600000L;
    public int maxSize;
    public long cacheTime;
    public String host = "";
    public long updateTime;
    public long expireTime;
    public String channel = "";
    public String strategy = "1";
    public String region = "";
    public String url = "";
    public String serverUrl = "";
    public String backupUrl = "";
    public String reportUrl = "";
    public String logUrl = "";
    public String extra;
    public String cdnUrl = "";
    public int pollInterval;
    public String proxyHost;
    public List<AppInfo> appInfos = new ArrayList();

    public int retryCount;
    public String apiPath;
    public String apiVersion;
    public long startTime;

    public int connectTimeout;
    public List<String> tags = new ArrayList();

    public int readTimeout;
    public int writeTimeout;

    public ConfigModel() {
    }

    /**
     * The read order must match writeToParcel exactly: the strings and longs up to apiVersion, the
     * AppInfo list, the remaining settings, extra, a tag count with its tags, and mode last.
     */
    public ConfigModel(Parcel source) {
        this.configId = source.readString();
        this.host = source.readString();
        this.updateTime = source.readLong();
        this.expireTime = source.readLong();
        this.region = source.readString();
        this.startTime = source.readLong();
        this.endTime = source.readLong();
        this.url = source.readString();
        this.serverUrl = source.readString();
        this.backupUrl = source.readString();
        this.reportUrl = source.readString();
        this.logUrl = source.readString();
        this.cdnUrl = source.readString();
        this.proxyHost = source.readString();
        this.retryCount = source.readInt();
        this.apiPath = source.readString();
        this.apiVersion = source.readString();
        // Fills appInfos through AppInfo.CREATOR, the counterpart of writeTypedList on the write
        // side.
        source.readTypedList(this.appInfos, AppInfo.CREATOR);
        this.cacheTime = source.readLong();
        this.strategy = source.readString();
        this.maxSize = source.readInt();
        this.channel = source.readString();
        this.pollInterval = source.readInt();
        this.connectTimeout = source.readInt();
        this.readTimeout = source.readInt();
        this.writeTimeout = source.readInt();
        this.intervalMillis = source.readLong();
        this.flag = source.readInt();
        this.enabled = source.readInt();
        this.extra = source.readString();
        this.tags.clear();
        // The tag count is followed by that many strings, as written by writeToParcel.
        int count = source.readInt();
        for (int index = 0; index < count; index++) {
            this.tags.add(source.readString());
        }
        this.mode = source.readInt();
    }

    /** Restores an instance from the Base64-encoded parcel produced by {@link #toString()}. */
    public static ConfigModel fromString(String str) {
        byte[] bytes = str.getBytes();
        Parcel obtain = Parcel.obtain();
        // Flag 0 is Base64.DEFAULT, matching toString.
        byte[] decoded = Base64.decode(bytes, 0);
        obtain.unmarshall(decoded, 0, decoded.length);
        // unmarshall leaves the position at the end, so it is rewound before the constructor
        // reads.
        obtain.setDataPosition(0);
        ConfigModel configModel = new ConfigModel(obtain);
        obtain.recycle();
        return configModel;
    }

    public final void addAppInfo(AppInfo appInfo) {
        this.appInfos.add(appInfo);
    }

    public final void addTag(String tag) {
        this.tags.add(tag);
    }

    @Override
    public final int hashCode() {
        // A null configId hashes to 31; "abc" hashes to 96354 + 31 = 96385.
        return (this.configId == null ? 0 : this.configId.hashCode()) + 31;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only configId is compared, null-safely, so configs with the same id but different URLs
        // or timeouts are equal.
        boolean z = true;
        if (this != obj) {
            if (obj == null) {
                z = false;
            } else if (getClass() != obj.getClass()) {
                z = false;
            } else {
                ConfigModel configModel = (ConfigModel) obj;
                if (this.configId == null) {
                    if (configModel.configId != null) {
                        return false;
                    }
                } else if (!this.configId.equals(configModel.configId)) {
                    return false;
                }
                return z;
            }
        }
        return z;
    }

    @Override
    public final int describeContents() {
        return 0;
    }


    @Override
    public final void writeToParcel(Parcel dest, int i) {
        // Null strings in this first group are written as "", so a round trip turns null into an
        // empty string.
        String str = "";
        dest.writeString(this.configId == null ? str : this.configId);
        dest.writeString(this.host == null ? str : this.host);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.expireTime);
        dest.writeString(this.region == null ? str : this.region);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.url == null ? str : this.url);
        dest.writeString(this.serverUrl == null ? str : this.serverUrl);
        dest.writeString(this.backupUrl == null ? str : this.backupUrl);
        dest.writeString(this.reportUrl == null ? str : this.reportUrl);
        dest.writeString(this.logUrl == null ? str : this.logUrl);
        dest.writeString(this.cdnUrl == null ? str : this.cdnUrl);
        dest.writeString(this.proxyHost == null ? str : this.proxyHost);
        dest.writeInt(this.retryCount);
        dest.writeString(this.apiPath == null ? str : this.apiPath);
        dest.writeString(this.apiVersion == null ? str : this.apiVersion);
        // Each entry is written by AppInfo.writeToParcel, which reads EngineImpl.mContext, so a
        // non-empty list needs that Context set before writing.
        dest.writeTypedList(this.appInfos);
        dest.writeLong(this.cacheTime);
        // strategy and channel are written without the empty-string substitution, so a null
        // survives the round trip as null.
        dest.writeString(this.strategy);
        dest.writeInt(this.maxSize);
        dest.writeString(this.channel);
        dest.writeInt(this.pollInterval);
        dest.writeInt(this.connectTimeout);
        dest.writeInt(this.readTimeout);
        dest.writeInt(this.writeTimeout);
        dest.writeLong(this.intervalMillis);
        dest.writeInt(this.flag);
        dest.writeInt(this.enabled);
        // A null extra is written as "", unlike strategy and channel.
        if (this.extra != null) {
            str = this.extra;
        }
        dest.writeString(str);
        // The count goes first so the constructor knows how many tag strings to read.
        dest.writeInt(this.tags.size());
        for (String writeString : this.tags) {
            dest.writeString(writeString);
        }
        // mode is the last value read by the constructor, so new fields must be added in the same
        // position on both sides.
        dest.writeInt(this.mode);
    }

    @Override
    public final String toString() {
        // Produces the string fromString expects: the marshalled parcel bytes in Base64 with the
        // default flag.
        Parcel obtain = Parcel.obtain();
        writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return new String(Base64.encode(marshall, 0));
    }
}
