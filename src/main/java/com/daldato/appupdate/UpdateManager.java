package com.daldato.appupdate;

import android.content.Context;

/**
 * The app-update check: asks the upgrade server whether a version newer than this one is there,
 * keeps the newest offer (through UpdateProvider, so every process reads the same) and tells the app
 * by the broadcasts of UpdateActions.
 */
public class UpdateManager {

    private static UpdateManager sInstance;

    private final Context mContext;

    private UpdateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateManager(context);
        }
        return sInstance;
    }

    /** Blocks on the network: call it off the main thread. */
    public void checkForUpdate() {
    }

    /** The newest version the server offered, or null when none newer was seen. */
    public UpdateInfo getLatestInfo() {
        return null;
    }
}
