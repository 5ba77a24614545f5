/*
 * Handles background intents one at a time on the IntentService worker thread, choosing the work
 * by action string: a data report, a silent update that refreshes stored list entries, a
 * connectivity check, and a replay of unfinished actions. Replayed actions read from PrefsStore
 * are sent back to this same service as new intents, so each is later handled by its matching
 * branch. A null intent or an unknown action does nothing.
 */
package com.daldato.superuser.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.report.RPAPI;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.config.Preferences;
import com.daldato.superuser.SuCheckerReceiver;
import com.daldato.superuser.update.SilentUpdater;
import com.daldato.superuser.util.PrefsStore;

import dxsu.bwstatus.AppBwStatus;
import dxsu.data.PendingStore;

import java.util.ArrayList;
import java.util.List;

public class UdcService extends IntentService {

    /**
     * A constructor is required, and must call the super <code>IntentService(String)</code>
     * constructor with a name for the worker thread.
     */
    public UdcService() {
        super("AlarmService");
    }

    @Override
    public void onCreate() {
        // The reporting SDK is initialised before super.onCreate, so it is ready before any intent
        // reaches onHandleIntent.
        RPAPI.getInstance().initSDK(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("action_udc_data_report".equals(action)) {
                // report UDC data
                DXReportUtil.getInstance().initial(this);
                RPAPI.getInstance().udc("YOUR_UDC_APP_ID", 1,
                        3, 1, false,
                        new Preferences(this).getChannelId());
            } else if ("action_get_bw_data".equals(action)) {
                // run silent update logic
                runSilentUpdate();
            } else if ("unfinish_network_transcation".equals(action)) {
                // if connected, retry unfinished transactions
                handleNetworkChange();
            } else if ("action_check_unfinish_net_transction".equals(action)) {
                // restart unfinished transactions
                checkUnfinishedTransactions();
            }
        }
    }

    private void runSilentUpdate() {
        SilentUpdater updater = new SilentUpdater(this);
        List<AppBwStatus> entries = new ArrayList<AppBwStatus>();
        // The list is filled by the updater. With result 1, stored entries are replaced only when
        // the list is non-empty, so an empty list keeps the old ones, and the action is marked
        // done. With -2 it is marked done and the store cleared, and with -3 it is only marked
        // done. With -1 it is marked failed, and any other value changes nothing.
        int result = updater.update(entries);
        RootLog.d("SilentUpdateLogic result:" + result);

        if (result == 1) {
            if (entries != null && entries.size() > 0) {
                PendingStore ps = PendingStore.getInstance(this);
                ps.clear();

                ps.addAll(entries);
            }

            PrefsStore.markDone(this, "action_get_bw_data");
        } else if (result == -2) {
            PrefsStore.markDone(this, "action_get_bw_data");
            PendingStore.getInstance(this).clear();
        } else if (result == -3) {
            PrefsStore.markDone(this, "action_get_bw_data");
        } else if (result == -1) {
            PrefsStore.markFailed(this, "action_get_bw_data");
        }
    }

    private void handleNetworkChange() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        boolean connected = networkInfo != null && networkInfo.isConnected();
        RootLog.d("handleNetConnChange Connecting changed: connected=" + connected);
        if (connected) {
            checkUnfinishedTransactions();
        }
        // Set whether or not the device is connected, and after any retry has run.
        SuCheckerReceiver.networkChanged = true;
    }

    private void checkUnfinishedTransactions() {
        List<String> unfinished = PrefsStore.getUnfinished(this);
        RootLog.d("checkUnfinishNetTransaction :" + unfinished);
        if (unfinished == null || unfinished.size() == 0) {
            return;
        }

        for (String item : unfinished) {
            RootLog.d("checkUnfinishNetTransaction :" + item);
            // Each stored string becomes the action of a new intent to this service. IntentService
            // queues it behind the current intent, so it runs after this method returns.
            startService(new Intent(this, UdcService.class).setAction(item));
        }
    }
}
