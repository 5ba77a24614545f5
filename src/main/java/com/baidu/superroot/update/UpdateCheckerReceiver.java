package com.baidu.superroot.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.appupdate.UpdateActions;

/**
 * Registered by a screen while it shows: turns the broadcasts of the app-update check
 * (UpdateActions) into the calls of its IUpdateCheck.
 */
public class UpdateCheckerReceiver extends BroadcastReceiver {

    private final IUpdateCheck mCheck;

    public UpdateCheckerReceiver(IUpdateCheck check) {
        mCheck = check;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UpdateActions.ACTION_UPDATE_AVAILABLE.equals(action)) {
            mCheck.updateCheckAvailable(intent.getStringExtra(UpdateActions.EXTRA_VERSION_NAME),
                    intent.getIntExtra(UpdateActions.EXTRA_VERSION_CODE, 0),
                    intent.getStringExtra(UpdateActions.EXTRA_DESC),
                    intent.getStringExtra(UpdateActions.EXTRA_SIZE),
                    intent.getIntExtra(UpdateActions.EXTRA_PRIORITY, 0));
        } else if (UpdateActions.ACTION_UPDATE_STATUS.equals(action)) {
            if (intent.getIntExtra(UpdateActions.EXTRA_STATUS, UpdateActions.STATUS_NET_ERROR)
                    == UpdateActions.STATUS_NO_UPDATE) {
                mCheck.updateNoUpdate();
            } else {
                mCheck.updateNetError();
            }
        }
    }
}
