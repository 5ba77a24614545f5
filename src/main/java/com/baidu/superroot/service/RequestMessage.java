package com.baidu.superroot.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.superroot.SuApplication;
import com.baidu.superroot.provider.ProviderConstants.AppStealRunData;
import com.daldato.superuser.perm.PermEntry;
import com.daldato.superuser.perm.PermStore;

import java.io.IOException;

/**
 * One request of the permission watcher, as DXWatcherDaemon gets it: the asking uid, its type
 * (1/2 a call, 3 an SMS, 4 the device id, 5 contacts, 6 the call log, 7 SMS, 8 location,
 * 13 install, 14 uninstall, 15 the phone, 20 a notification, 21-28 network, WLAN, Bluetooth,
 * app list, audio, camera, phone state, outgoing calls, 63 app src waking app dest), its details
 * (pkg, to, sms, src, dest, value, recommend, descripion) and the socket its asker waits on.
 */
public class RequestMessage {

    /** How long a request may wait for the popup before it is denied unasked. */
    private static final long WAIT = 60 * 1000;

    private static final String WAKE_UP = "type= 1 and src = ? and dest = ? ";

    public final int uid;
    public final int requestType;
    public final Bundle extra;
    /** The elapsedRealtime after which it is denied unasked. */
    public final long timeout;
    public boolean deleted;

    private final String mSocket;

    public RequestMessage(Bundle extra) {
        this.extra = extra;
        uid = extra.getInt("uid", -1);
        requestType = extra.getInt("type", -1);
        mSocket = extra.getString("socket");
        timeout = SystemClock.elapsedRealtime() + WAIT;
    }

    /**
     * Writes the answer to the asker: "socket:ALLOW" or "socket:DENY", with ":REMEMBER" when it is
     * to keep it. A wake-up (63, where allow means "block it") is also counted among the wake-ups
     * that the steal-run screen lists.
     */
    public void doResponse(boolean allow, boolean remember) {
        if (requestType == 63) {
            recordWakeUp(allow);
        }
        SuApplication app = SuApplication.getInstance();
        LocalSocket socket = app.connectSocket(mSocket);
        if (socket != null) {
            try {
                socket.getOutputStream().write(((allow ? "socket:ALLOW" : "socket:DENY")
                        + (remember ? ":REMEMBER" : "")).getBytes());
            } catch (IOException e) {
                // the asker is gone
            }
            app.closeSocket(mSocket);
        }
    }

    public PermEntry getPerm(Context context) {
        return PermStore.getPermEntry(context, uid);
    }

    private void recordWakeUp(boolean blocked) {
        ContentResolver resolver = SuApplication.getInstance().getContentResolver();
        String[] args = {extra.getString("src"), extra.getString("dest")};
        int num = 0;
        Cursor c = resolver.query(AppStealRunData.CONTENT_URI, new String[] {"num"}, WAKE_UP, args, null);
        if (c != null) {
            if (c.moveToFirst()) {
                num = c.getInt(0);
            }
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("src", args[0]);
        values.put("dest", args[1]);
        values.put("deny", blocked ? 1 : 0);
        values.put("num", num + 1);
        values.put("time", System.currentTimeMillis());
        if (resolver.update(AppStealRunData.CONTENT_URI, values, WAKE_UP, args) == 0) {
            resolver.insert(AppStealRunData.CONTENT_URI, values);
        }
    }
}
