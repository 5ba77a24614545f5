package com.baidu.superroot.common;

import android.content.ComponentName;

/**
 * One broadcast receiver of an app that starts it on a system event: its component, its state and
 * the events (TYPE_ bits) it listens to.
 */
public class ReceiverModel {

    public static final int RECEIVER_ENABLE = 1;
    public static final int RECEIVER_DISABLE = 2;

    public static final int TYPE_BOOT_COMPLETED = 0x01;
    public static final int TYPE_CONNECTIVITY = 0x02;
    public static final int TYPE_DATE_CHANGED = 0x04;
    public static final int TYPE_MEDIA_MOUNTED = 0x08;

    private int mType;
    private int mState = RECEIVER_ENABLE;
    private ComponentName mComponent;
    private String mReceiverName;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public ComponentName getComponent() {
        return mComponent;
    }

    public void setComponent(ComponentName component) {
        mComponent = component;
    }

    public void setReceiverName(String name) {
        mReceiverName = name;
    }

    /** The same component is the same receiver. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReceiverModel)) {
            return false;
        }
        ComponentName other = ((ReceiverModel) o).mComponent;
        return mComponent == null ? other == null : mComponent.equals(other);
    }

    @Override
    public int hashCode() {
        return mComponent == null ? 0 : mComponent.hashCode();
    }
}
