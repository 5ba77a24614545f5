package com.daldato.superuser.update;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.baidu.superroot.R;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.setting.Utils;
import com.baidu.superroot.update.IUpdateCheck;
import com.baidu.superroot.update.UpdateCheckerReceiver;
import com.daldato.appupdate.UpdateActions;
import com.daldato.appupdate.UpdateInfo;
import com.daldato.appupdate.UpdateManager;

/**
 * The update check of the settings screen (CommonSettingsActivity): asks the update server through
 * UpdateManager, off the main thread, and hears the answer through UpdateCheckerReceiver. A newer
 * version is offered in the app's upgrade dialog (Utils.showUgdDialog, which itself closes the
 * screen when a forced update is turned down); none newer, or no answer, is told by a toast. The
 * callback hears each answer.
 */
public class UpdateListener {

    public static final int STATE_NO_UPDATE = 0;
    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_NET_ERROR = 3;

    public interface Callback {
        /** force: the version offered is a forced update. */
        void onUpdateState(int state, boolean force);
    }

    public static void checkUpdate(Activity activity, Callback callback) {
        checkUpdate(activity, false, callback);
    }

    /** known: a newer version is kept already (UpdateManager.getLatestInfo): it is offered at once. */
    public static void checkUpdate(Activity activity, boolean known, Callback callback) {
        if (known) {
            UpdateInfo info = UpdateManager.getInstance(activity).getLatestInfo();
            Answer.offer(activity, info.versionName, info.desc, String.valueOf(info.size),
                    new Preferences(activity).getUgdType(), callback);
            return;
        }
        final Context app = activity.getApplicationContext();
        IntentFilter filter = new IntentFilter(UpdateActions.ACTION_UPDATE_AVAILABLE);
        filter.addAction(UpdateActions.ACTION_UPDATE_STATUS);
        Answer answer = new Answer(activity, callback);
        app.registerReceiver(answer.mReceiver, filter,
                UpdateActions.permission(app.getPackageName()), null);
        new Thread("UpdateCheck") {
            @Override
            public void run() {
                UpdateManager.getInstance(app).checkForUpdate();
            }
        }.start();
    }

    /** The one answer of a check: it unregisters its receiver and tells the screen, if still open. */
    private static class Answer implements IUpdateCheck {

        private final Activity mActivity;
        private final Callback mCallback;
        final UpdateCheckerReceiver mReceiver = new UpdateCheckerReceiver(this);

        Answer(Activity activity, Callback callback) {
            mActivity = activity;
            mCallback = callback;
        }

        static void offer(Activity activity, String version, String desc, String size, int type,
                          Callback callback) {
            Preferences pref = new Preferences(activity);
            pref.setUgdVsn(version);
            pref.setUgdDesc(desc);
            pref.setUgdSize(size);
            pref.setUgdType(type);
            Utils.showUgdDialog(activity, pref);
            callback.onUpdateState(STATE_AVAILABLE, type == 2);
        }

        private boolean done() {
            mActivity.getApplicationContext().unregisterReceiver(mReceiver);
            return !mActivity.isFinishing();
        }

        private void tell(int state, int textResId) {
            if (done()) {
                Toast.makeText(mActivity, mActivity.getString(textResId,
                        mActivity.getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
                mCallback.onUpdateState(state, false);
            }
        }

        @Override
        public void updateCheckAvailable(String version, int versionCode, String desc, String size,
                                         int updateType) {
            if (done()) {
                offer(mActivity, version, desc, size, updateType, mCallback);
            }
        }

        @Override
        public void updateNoUpdate() {
            tell(STATE_NO_UPDATE, R.string.ugd_latest_v);
        }

        @Override
        public void updateNetError() {
            tell(STATE_NET_ERROR, R.string.breakoff_conn);
        }

        @Override
        public void onUpdateProgress(long totalSize, long progressSize) {
        }

        @Override
        public void onDownloadComplete(int error, String apkPath) {
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void updateAvailable() {
        }
    }
}
