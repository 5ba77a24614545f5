package com.baidu.superroot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.superuser.perm.PermEntry;

/**
 * The app's side of the permission watcher of a rooted phone. The watcher asks by broadcasting
 * com.baidu.superroot.action.PERM_REQUEST with the asking uid ("uid"), the request type ("type"),
 * its details and the path of the socket it waits on ("socket"). A request whose permission the
 * user has decided for good (PermStore: 2 deny, 3 allow) is answered at once and logged; every
 * other one goes to the popup service.
 */
public class DXWatcherDaemon extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RequestMessage msg = new RequestMessage(intent.getExtras());
        context.startService(new Intent(context, DXWatcherService.class));
        PermEntry entry = msg.getPerm(context);
        int pos = getPermPos(msg.requestType);
        int level = entry == null || pos < 0 ? 1 : entry.getPermLevel(pos, false);
        if (level == 2 || level == 3) {
            msg.doResponse(level == 3, false);
            DXWatcherService.writeLog(msg.uid, msg.requestType, level == 3);
        } else {
            DXWatcherService.addRequest(msg);
        }
    }

    /** The PermEntry slot that a request type asks for (as the permission screens title it), -1 if none. */
    public static int getPermPos(int requestType) {
        switch (requestType) {
            case 1:
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 6;
            case 15:
                return 16;
            case 5:
                return 8;
            case 6:
                return 10;
            case 7:
                return 12;
            case 8:
                return 14;
            case 23:
                return 18;
            case 21:
                return 20;
            case 22:
                return 22;
            case 24:
                return 24;
            case 27:
                return 26;
            case 28:
                return 28;
            case 25:
                return 34;
            case 26:
                return 32;
            default:
                return -1;
        }
    }
}
