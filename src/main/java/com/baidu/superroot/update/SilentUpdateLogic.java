package com.baidu.superroot.update;

import android.content.Context;

/**
 * The silent upgrade: where the server's update strategy names the offered version, it is
 * installed without asking (through su) instead of being offered.
 */
public class SilentUpdateLogic {

    private static SilentUpdateLogic sInstance;

    private final Context mContext;

    private SilentUpdateLogic(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SilentUpdateLogic getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SilentUpdateLogic(context);
        }
        return sInstance;
    }

    /** True when the new version was installed silently (then it is not offered). Blocks. */
    public boolean doSilentUpgrade() {
        return false;
    }
}
