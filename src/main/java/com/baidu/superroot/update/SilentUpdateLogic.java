package com.baidu.superroot.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.superroot.common.RootRunner;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;
import com.daldato.optimizer.utils.ServiceUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The silent upgrade: where the server's update strategy (its package MD5, kept by the daily
 * check as Preferences.getSelfMd5) names the offered version, that package is installed through su
 * without asking, instead of being offered. Where that can't be done after all (no package, su
 * refuses), the version is offered as any other.
 */
public class SilentUpdateLogic {

    private static final AtomicBoolean sRunning = new AtomicBoolean();

    private final Context mContext;

    private SilentUpdateLogic(Context context) {
        mContext = context.getApplicationContext();
    }

    /** A new instance each call, as Protocol.getInstance: it keeps nothing but the context. */
    public static SilentUpdateLogic getInstance(Context context) {
        return new SilentUpdateLogic(context);
    }

    /**
     * True when the offered version goes the silent way (then it is not offered now); the install
     * runs on a thread of its own, so this may be called on the main thread.
     */
    public boolean doSilentUpgrade() {
        final UpdateInfo latest = UpdateManager.getInstance(mContext).getLatestInfo();
        String md5 = new Preferences(mContext).getSelfMd5();
        if (latest == null || TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(latest.md5)) {
            return false;
        }
        if (sRunning.compareAndSet(false, true)) {
            new Thread("SilentUpgrade") {
                @Override
                public void run() {
                    try {
                        install(latest);
                    } finally {
                        sRunning.set(false);
                    }
                }
            }.start();
        }
        return true;
    }

    private void install(UpdateInfo latest) {
        File apk = UpdateManager.getInstance(mContext).getUpdatePackage();
        if (apk != null && RootRunner.runCommands("su", new String[] {"pm install -r \"" + apk.getPath() + "\""})) {
            return;
        }
        Intent offer = new Intent(mContext, SuperRootService.class);
        offer.setAction(SuperRootService.ACTION_AUTO_UGD);
        offer.putExtra("a_desc", latest.desc);
        offer.putExtra("a_vsn", latest.versionName);
        offer.putExtra("a_type", 0);
        ServiceUtils.startService(mContext, offer);
    }
}
