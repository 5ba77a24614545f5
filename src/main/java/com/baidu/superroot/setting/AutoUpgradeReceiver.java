/*
 * Handles update-available broadcasts: on a new thread it first tries a silent upgrade. When that
 * does not happen and a network is available, it forwards the broadcast's description, version
 * name and priority to SuperRootService under the auto_ugd action, and any other action is
 * ignored.
 */
package com.baidu.superroot.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.update.SilentUpdateLogic;
import com.daldato.appupdate.UpdateActions;
import com.daldato.optimizer.utils.ServiceUtils;
import com.daldato.superuser.util.BuildSettings;

public class AutoUpgradeReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = BuildSettings.devBuild;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        if (UpdateActions.ACTION_UPDATE_AVAILABLE.equals(action)) {
            // doSilentUpgrade and the network check run on this thread, so onReceive returns
            // before they finish.
            new Thread() {
                @Override
                public void run() {
                    boolean isSilent = SilentUpdateLogic.getInstance(context).doSilentUpgrade();
                    if (DEBUG) {
                        RootLog.d("Oscar_UpgradeCallback_isSilent: " + isSilent);
                    }
                    if (!isSilent && CommonMethods.isNetworkAvailable(context)) {
                        // The update library's extra keys are read here and passed to the service
                        // under the a_desc, a_vsn and a_type keys.
                        String desc = (String) intent.getExtras().get("update-dspt");
                        String vsn = (String) intent.getExtras().get("new-vn");
                        int type = (Integer) intent.getExtras().get("update-pri");

                        Intent start = new Intent(context, SuperRootService.class);
                        start.setAction("suroot.intent.action.auto_ugd");
                        start.putExtra("a_desc", desc);
                        start.putExtra("a_vsn", vsn);
                        start.putExtra("a_type", type);

                        // Starts the service through ServiceUtils, with the action that the
                        // service reads.
                        ServiceUtils.startService(context, start);
                    }
                }
            }.start();
        }
    }
}
