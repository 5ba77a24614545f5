/*
 * Detects Home key presses by listening for the system broadcast that closes system dialogs and
 * checking its "reason" extra. startWatch registers one receiver and stopWatch unregisters it,
 * with mRecevier recording whether a receiver is registered. The listener is read each time a
 * broadcast arrives, so it can be set before or after watching starts.
 */
package com.baidu.superroot.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.daldato.optimizer.utils2.DebugConfig;
import com.daldato.optimizer.wrapper.IntentHelper;

public class HomeWatcher {
    private static final String TAG = "HomeWatcher";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private HomeWatcherRecevier mRecevier;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        try {
            // Repeated startWatch calls register nothing more while a receiver exists.
            if (mRecevier == null) {
                mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                mRecevier = new HomeWatcherRecevier();
                mContext.registerReceiver(mRecevier, mFilter);
            }
        } catch (SecurityException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void stopWatch() {
        try {
            if (mRecevier != null) {
                mContext.unregisterReceiver(mRecevier);
                // Clearing the field lets a later startWatch register a fresh receiver.
                mRecevier = null;
            }
        } catch (SecurityException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner class, so it reads the outer mListener at delivery time.
     */
    class HomeWatcherRecevier extends BroadcastReceiver {
        final static String SYSTEM_DIALOG_REASON_KEY = "reason";
        final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final static String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = IntentHelper.getStringExtraSafe(intent, SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (DEBUG) {
                        Log.d(TAG, "action:" + action + ",reason:" + reason);
                    }

                    if (mListener != null) {
                        // Only the "homekey" reason fires the callback; every other reason is
                        // ignored.
                        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                            mListener.onHomePressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * Since the receiver is registered without a handler, this is called on the main thread.
     */
    public interface OnHomePressedListener {
        public void onHomePressed();
    }
}
