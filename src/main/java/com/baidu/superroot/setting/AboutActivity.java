/*
 * Runs the settings "about" screen: it shows the app version, opens the instruction, feedback,
 * agreement and privacy pages, toggles the user-experience switch, and starts a manual update
 * check. A check runs in this order: button click, a guard for rooting in progress, the
 * storage-permission check, doUpdateAction, the network check in doChkUgd, then UpgradeTask, which
 * calls checkForUpdate. The update callbacks (updateCheckAvailable, updateNoUpdate,
 * updateNetError) store the results and post messages to mHandler, and handleMessage turns those
 * messages into a dialog or toast. The static mIsStopCheckUpgrade and the isFinish flag suppress
 * results once the user backs out or the activity is destroyed.
 */
package com.baidu.superroot.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.R;
import com.baidu.yellowpage.WebBrowserActivity;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.ReportHelper;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.update.IUpdateCheck;
import com.baidu.superroot.update.SilentUpdateLogic;
import com.baidu.superroot.update.UpdateCheckerReceiver;
import com.baidu.ufosdk.UfoSDK;
import com.daldato.appupdate.UpdateActions;
import com.daldato.appupdate.UpdateManager;
import com.daldato.optimizer.base.CallbackHandler;
import com.daldato.optimizer.easypermissions.AppSettingsDialog;
import com.daldato.optimizer.easypermissions.PermissionHelper;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.ServiceUtils;
import com.daldato.superuser.util.BuildSettings;
import com.daldato.superuser.util.PkgDetailLauncher;

import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener, IUpdateCheck,
        CallbackHandler.MessageCallback, PermissionHelper.PermissionCallbacks {
    /**
     * Gates only debug logging, following the dev-build setting.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;

    private LinearLayout instrunctionLayout;

    private LinearLayout feedbackLayout;

    private TextView agreementLayout;

    private ImageView mUeBtn;
    private RelativeLayout mBackTitle;
    private TextView mTitleTv;

    private TextView mVsnTv;
    private Button mChkUgdBtn;

    private Preferences mPref;

    /**
     * Set true in onDestroy so that messages still queued on mHandler show no dialog or toast
     * afterwards.
     */
    private boolean isFinish = false;
    private ProgressDialog mLoading;

    /**
     * Loaded from preferences in onCreate and flipped on every switch click; it decides both the
     * stored flag and the drawable.
     */
    private boolean mJoinUe = true;

    private TextView mPrivacyTv;

    /**
     * Static, so it is shared by every instance. UpgradeTask resets it to false when a check
     * starts, and the back key sets it true; while it is true, the update callbacks post nothing,
     * so an abandoned check produces no toast or dialog.
     */
    public static boolean mIsStopCheckUpgrade = false;

    private UpdateCheckerReceiver mUpdateCheckerReceiver;

    /**
     * Set only after a user-started check passes the network test. Message 501 opens the update
     * dialog only while this is true, and onDestroy clears it.
     */
    private boolean mIsClickUgd = false;

    /**
     * Forwards messages to handleMessage on the main thread; it is also handed to SuperRootService
     * so the service can post to this screen.
     */
    private Handler mHandler = new CallbackHandler(this);

    /**
     * doUpdateAction acts only on this id, so permission or activity results that carry any other
     * code start no check.
     */
    private static final int PERMISSION_REQUEST_ID_APP_UPDATE = 1001;
    private static final int PERMISSION_COUNT = 2;

    /**
     * Filled on each call to checkSettingPermission and read again in onActivityResult to recheck
     * the grants.
     */
    private String[] mPerms;

    /**
     * 501 comes from updateCheckAvailable, 502 from updateNoUpdate and 503 from updateNetError;
     * each of these is ignored once isFinish is set. The 501 case also needs mIsClickUgd, so a
     * result that arrives without a user click opens no dialog.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 501:
                if (!isFinish) {
                    if (mIsClickUgd) {
                        Utils.showUgdDialog(AboutActivity.this, mPref);
                    }
                }
                break;
            case 503:
                if (!isFinish) {
                    Toast.makeText(this, getString(R.string.breakoff_conn), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 502:
                if (!isFinish) {
                    Toast.makeText(
                            this,
                            getResources().getString(R.string.ugd_latest_v,
                                    getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
                }
                break;

            case 405:
                // Unlike the other cases, this one is not guarded by isFinish; it launches with an
                // empty argument only when isAvailable returns false.
                if (!PkgDetailLauncher.isAvailable(this)) {
                    PkgDetailLauncher.launch(this, "");
                }
                break;
        }
    }

    /**
     * Only senders that hold this package's ".permission.UPDATE" permission can deliver these
     * actions, and the null handler means onReceive runs on the main thread. The receiver gets
     * this activity as its IUpdateCheck, and onDestroy must unregister it.
     */
    private void registerUpdateCheckerReceiver() {
        mUpdateCheckerReceiver = new UpdateCheckerReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldato.appupdate.intent.UPDATE_UICMD_CALLBACK");
        intentFilter.addAction(UpdateActions.ACTION_UPDATE_AVAILABLE);
        intentFilter.addAction(UpdateActions.ACTION_UPDATE_STATUS);

        registerReceiver(mUpdateCheckerReceiver, intentFilter, getPackageName()
                + ".permission.UPDATE",
                null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);

        mPref = new Preferences(this);

        isFinish = false;
        // Paired with setHandler(null) in onDestroy so the service stops posting to this screen
        // once it is gone.
        SuperRootService.setHandler(mHandler);

        instrunctionLayout = (LinearLayout) findViewById(R.id.layout_instruction);
        feedbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);
        agreementLayout = (TextView) findViewById(R.id.layout_agreement);

        mUeBtn = (ImageView) findViewById(R.id.btn_ue);
        // The switch shows the saved user-experience state.
        mJoinUe = mPref.getUEState();
        mUeBtn.setImageResource(mJoinUe ? R.drawable.switch_on : R.drawable.switch_off);
        mUeBtn.setOnClickListener(this);

        instrunctionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        mPrivacyTv = (TextView) findViewById(R.id.tv_privacy);
        mPrivacyTv.setOnClickListener(this);

        mBackTitle = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleTv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        mTitleTv.setText(getString(R.string.setting_about, getString(R.string.app_name)));
        mBackTitle.setOnClickListener(this);

        mChkUgdBtn = (Button) findViewById(R.id.btn_ab_ugd);
        mChkUgdBtn.setOnClickListener(this);

        mVsnTv = (TextView) findViewById(R.id.tv_ab_vsn);
        // Shown if the package lookup throws; the exception is logged only in dev builds.
        String vsnName = "1.0.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            vsnName = info.versionName;
        } catch (Exception e) {
            if (DEBUG) {
                ExceptionLogger.log(e);
            }
        }
        mVsnTv.setText(getString(R.string.app_name_and_version, getString(R.string.app_name),
                vsnName));

        DXReportUtil.uploadEnterAboutNumber(this);
        registerUpdateCheckerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raised right after super.onDestroy so any message handled later is dropped.
        isFinish = true;
        mIsClickUgd = false;

        if (mUpdateCheckerReceiver != null) {
            unregisterReceiver(mUpdateCheckerReceiver);
        }
        SuperRootService.setHandler(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_instruction:
                // Below API 11 the app's own screens open; from 11 up, the feedback SDK's intents
                // are used, each tagged with feedback_channel 0.
                if (android.os.Build.VERSION.SDK_INT < 11) {
                    Intent intent = new Intent(this, UserInstructionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = UfoSDK.getStartFaqIntent(AboutActivity.this);
                    intent.putExtra("feedback_channel", 0);
                    startActivity(intent);
                }
                break;
            case R.id.layout_feedback:
                if (android.os.Build.VERSION.SDK_INT < 11) {
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = UfoSDK.getFeedbackInputIntent(AboutActivity.this);
                    intent.putExtra("feedback_channel", 0);
                    startActivity(intent);
                }
                break;
            case R.id.layout_agreement:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.title_back_layout:
                finish();
                break;
            // Both the row and the button toggle the switch. Turning it off records 0 and turning
            // it on records 1; the new state is then saved, the switch drawable is swapped, and
            // the status is reported.
            case R.id.layout_ue:
            case R.id.btn_ue:
                if (mJoinUe) {
                    mJoinUe = false;
                    mPref.set100702039Status(0);
                } else {
                    mJoinUe = true;
                    mPref.set100702039Status(1);
                }
                mPref.setUEState(mJoinUe);
                if (mJoinUe) {
                    mUeBtn.setImageResource(R.drawable.switch_on);
                } else {
                    mUeBtn.setImageResource(R.drawable.switch_off);
                }

                DXReportUtil.uploadCheckStatusByType(this);

                break;
            case R.id.btn_ab_ugd:
                // While SuperRootService reports rooting in progress, only a warning shows.
                // Otherwise, if storage access is already granted, the check starts at once; if
                // not, a permission request goes out and the check resumes from
                // onPermissionsGranted or onActivityResult.
                if (SuperRootService.isRooting) {
                    Toast.makeText(this, getString(R.string.upgrade_warning_msg),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (checkSettingPermission(PERMISSION_REQUEST_ID_APP_UPDATE)) {
                        doUpdateAction(PERMISSION_REQUEST_ID_APP_UPDATE);
                    }
                }
                break;
            case R.id.tv_privacy:
                Intent webviewIntent = new Intent(this, WebBrowserActivity.class);
                webviewIntent.putExtra("webview_url",
                        "https://www.vendor.example/duty/wise/wise_secretright.html");
                webviewIntent.putExtra("webview_title",
                        getString(R.string.privacy_policy));
                startActivity(webviewIntent);
                break;

        }
    }

    /**
     * Disables the check button and shows a progress dialog while checkForUpdate runs off the main
     * thread. The result does not come back from this task: it arrives later through the
     * IUpdateCheck callbacks, so the button is restored once checkForUpdate returns.
     */
    private class UpgradeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so the results of this new check are reported even if an earlier check was
            // abandoned with the back key.
            mIsStopCheckUpgrade = false;

            mLoading = Utils.createProgressDialog(AboutActivity.this,
                    getString(R.string.upgrading), true, false);
            mLoading.show();
            mChkUgdBtn.setEnabled(false);
            mChkUgdBtn.setText(getResources().getString(R.string.setting_chking_ugd));
        }

        @Override
        protected Void doInBackground(Void... params) {
            DXReportUtil.uploadSuperUserStartCheckUpgrade(getApplicationContext());
            ReportHelper.uploadSuperUserStartCheckUpgrade();

            if (DEBUG) {
                RootLog.d("acmeup", "UpgradeTask-startCheck()");
            }

            mPref.setUpgradeIndex(1);
            UpdateManager.getInstance(AboutActivity.this).checkForUpdate();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Checked because the dialog may already be gone or dismissed before the task ends.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.cancel();
            }
            mChkUgdBtn.setEnabled(true);
            mChkUgdBtn.setText(getResources().getString(R.string.setting_chk_ugd));
        }

        @Override
        protected void onCancelled() {
            // Restores the button and the dialog exactly as onPostExecute does, so a cancelled
            // task leaves the screen usable.
            super.onCancelled();
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.cancel();
            }
            mChkUgdBtn.setEnabled(true);
            mChkUgdBtn.setText(getResources().getString(R.string.setting_chk_ugd));
        }

    }

    /**
     * Does nothing when chkNetConn returns false. Otherwise it sets mIsClickUgd, so the later 501
     * message shows the update dialog, and it starts a new UpgradeTask.
     */
    private void doChkUgd() {
        if (Utils.chkNetConn(this, false)) {
            mIsClickUgd = true;
            new UpgradeTask().execute();
        }
    }

    /**
     * Returns true when every needed storage permission is held. If not, it requests them under
     * requestId and returns false, so the caller waits for the permission callbacks. For example,
     * API 16 or later asks for read and write, and API 15 asks for write only.
     */
    private boolean checkSettingPermission(int requestId) {
        boolean needCheckNext = true;

        // READ_EXTERNAL_STORAGE perm available after API 16
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mPerms = new String[PERMISSION_COUNT];
            mPerms[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            mPerms[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            mPerms = new String[1];
            mPerms[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (!PermissionHelper.hasPermissions(this, mPerms)) {
            PermissionHelper.requestPermissions(this, requestId, mPerms);
            needCheckNext = false;
        }

        return needCheckNext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the update check when the user returns, for example from the app-settings
        // dialog, with the permissions now granted; doUpdateAction ignores any code other than
        // 1001.
        if (PermissionHelper.hasPermissions(this, mPerms)) {
            doUpdateAction(requestCode);
        }

        // handle package detail result
        if (requestCode == 25811 && PkgDetailLauncher.isAvailable(this)) {
            // For request code 25811, and only when the package detail launcher is available, the
            // service is told to commit the update.
            Intent start = new Intent(this, SuperRootService.class);
            start.setAction("suroot.intent.action.ugd.commit");
            ServiceUtils.startService(this, start);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to PermissionHelper, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Proceeds when the granted list holds one entry, or two entries on API 16 or later.
        if (perms != null && (perms.size() == 1
                || perms.size() == PERMISSION_COUNT && android.os.Build.VERSION.SDK_INT >= 16)) {
            doUpdateAction(requestCode);
        }
    }

    private void doUpdateAction(int requestId) {

        if (requestId == PERMISSION_REQUEST_ID_APP_UPDATE) {
            doChkUgd();

            // Reported after the check is started, and only for the update request id.
            DXReportUtil.uploadClickUpdateBtnNumber(this);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows the app-settings dialog only if some permission is permanently denied, using the
        // same request code so that onActivityResult can resume the check.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRequestCode(requestCode).setPermissions(perms).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops later update callbacks from posting messages, then lets the default back
            // handling run.
            mIsStopCheckUpgrade = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateCheckAvailable(String version, int versionCode, String desc, String size,
                                     int updateType) {
        // Reports the result, stores versionCode in a separate Preferences instance, and asks
        // SilentUpdateLogic whether to upgrade silently; if it does, nothing more happens on this
        // screen.
        DXReportUtil.uploadSuperUserNeedToUpgrade(AboutActivity.this);
        ReportHelper.uploadSuperUserNeedToUpgrade(1);
        Preferences pref = new Preferences(this);
        pref.setNewVersion(versionCode);
        if (DEBUG) {
            RootLog.d("acmeup", "Oscar_UpgradeCallback_onUpdateAvailable" + version + " " + versionCode);
        }
        boolean isSilent = SilentUpdateLogic.getInstance(getApplicationContext()).doSilentUpgrade();
        if (DEBUG) {
            RootLog.d("acmeup", "Oscar_UpgradeCallback_isSilent: " + isSilent);
        }
        if (isSilent) {
            // silent upgrade
        } else {
            if (!mIsStopCheckUpgrade) {
                // Creates the preferences when they are not yet set, before the version details
                // are written.
                if (mPref == null) {
                    mPref = new Preferences(this);
                }

                // The version is stored on first use. Later it changes only when the new version
                // compares greater; components are compared numerically, so "2.10" beats "2.9". A
                // newer version also resets the service's check counter.
                if (TextUtils.isEmpty(mPref.getUgdVsn())) {
                    mPref.setUgdVsn(version);
                } else if (compareVersions(version, mPref.getUgdVsn()) > 0) {
                    SuperRootService.mCheckUgdTimes = 0;
                    mPref.setUgdVsn(version);
                }
                // The description, type and size are overwritten on every callback, even when the
                // stored version stays the same.
                mPref.setUgdDesc(desc);
                mPref.setUgdType(updateType);
                mPref.setUgdSize(size);

                if (DEBUG) {
                    RootLog.d("acmeup", "Oscar_UpgradeCallback_onUpdateAvailable_newVsnName: " + version
                            + " " + mPref.getUgdVsn());
                }
                if (mHandler != null) {
                    if (DEBUG) {
                        RootLog.d("acmeup", "Oscar_UpgradeCallback_onUpdateAvailable.SendMsg.HANDLER_UGD");
                    }
                    // Picked up by handleMessage, which shows the update dialog only if the user
                    // started this check.
                    mHandler.sendEmptyMessage(501);
                }
            }
        }

    }


    /**
     * Splits both strings on dots and pads the shorter one with "0". Each pair is compared as
     * longs, falling back to string order when either part is not numeric, and the first
     * difference decides; only the sign matters to callers. For example, "1.2" and "1.2.0" give 0,
     * because the third pair is "0" against "0", while "1.2a" against "1.2b" falls back to string
     * order and is negative.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.valueOf(p.trim()).compareTo(Long.valueOf(q.trim()));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void updateNoUpdate() {
        // Reports "no upgrade needed" even when the check was abandoned; only the toast message
        // depends on mIsStopCheckUpgrade.
        ReportHelper.uploadSuperUserNeedToUpgrade(0);
        if (!mIsStopCheckUpgrade && mHandler != null) {
            mHandler.sendEmptyMessage(502);
        }
    }

    @Override
    public void updateNetError() {
        // Shows the connection-lost toast through message 503 unless the user has already backed
        // out.
        if (!mIsStopCheckUpgrade) {
            if (DEBUG) {
                RootLog.d("acmeup", "UpdateNetError()");
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(503);
            }
        }
    }

    /**
     * The progress, download and plain availability callbacks do nothing on this screen.
     */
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
