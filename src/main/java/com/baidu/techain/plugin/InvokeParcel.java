package com.baidu.techain.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/** A plugin call (and its result) as it crosses processes through TechainProvider. */
public class InvokeParcel implements Parcelable {

    public int pluginId;
    /** 1 synchronous, 0 asynchronous. */
    public int callType;
    public String methodName;
    /** The parameter types' names (primitives as "int@@"). */
    public Object[] paramTypes;
    public Object[] args;
    public Object result;

    public InvokeParcel() {
    }

    InvokeParcel(Parcel in) {
        ClassLoader loader = InvokeParcel.class.getClassLoader();
        pluginId = in.readInt();
        callType = in.readInt();
        methodName = in.readString();
        paramTypes = in.readArray(loader);
        args = in.readArray(loader);
        result = in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pluginId);
        dest.writeInt(callType);
        dest.writeString(methodName);
        dest.writeArray(paramTypes);
        dest.writeArray(args);
        dest.writeValue(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InvokeParcel> CREATOR = new Creator<InvokeParcel>() {
        @Override
        public InvokeParcel createFromParcel(Parcel in) {
            return new InvokeParcel(in);
        }

        @Override
        public InvokeParcel[] newArray(int size) {
            return new InvokeParcel[size];
        }
    };
}
