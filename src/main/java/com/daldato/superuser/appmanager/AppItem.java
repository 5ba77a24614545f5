package com.daldato.superuser.appmanager;

import android.graphics.drawable.Drawable;

/**
 * One row of the system-app list: an app that may be removed, with its size and the advice
 * shown for it.
 */
public class AppItem {

    public Drawable icon;
    public String label;
    public String packageName;
    public String apkPath;
    public long lastUpdateTime;
    public long size;
    /** 1: advised to keep (whitelisted). */
    public int advice;
    /** The apk is an update installed over a system app. */
    public boolean isUpdate;
    /** 1: a preinstalled app that is not a system app. */
    public int type;
}
