package com.baidu.superroot.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.superroot.common.RootRunner;
import com.baidu.superroot.network.engine.SilentUpdateEngine;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;

import java.io.File;

/**
 * The silent upgrade: where the server's update strategy names the offered version (by the MD5 of
 * its package), that package is installed through su without asking, instead of being offered.
 */
public class SilentUpdateLogic {

    private final Context mContext;

    private SilentUpdateLogic(Context context) {
        mContext = context.getApplicationContext();
    }

    /** A new instance each call, as Protocol.getInstance: it keeps nothing but the context. */
    public static SilentUpdateLogic getInstance(Context context) {
        return new SilentUpdateLogic(context);
    }

    /**
     * True when the new version was installed silently (then it is not offered); false when the
     * strategy does not name it, its package can't be had, or su refuses. Blocks on the network.
     */
    public boolean doSilentUpgrade() {
        UpdateManager manager = UpdateManager.getInstance(mContext);
        UpdateInfo latest = manager.getLatestInfo();
        String md5 = new SilentUpdateEngine(mContext, null).getRsp();
        if (latest == null || TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(latest.md5)) {
            return false;
        }
        File apk = manager.getUpdatePackage();
        return apk != null && RootRunner.runCommands("su", new String[] {
                "pm install -r \"" + apk.getPath() + "\""
        });
    }
}
