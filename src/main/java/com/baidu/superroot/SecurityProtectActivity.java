/*
 * Runs a cloud malware scan of the user-installed apps and otherwise steers the user to download
 * and install the package "cn.opda.a.phonoalbumshoushou". If that package is already installed,
 * onCreate hands off to it at once. Otherwise onCreate builds the views, registers a package-added
 * receiver and, when cached results or a network exist, asks AvpScanEngineFactory to load the
 * engine. The load-success callback starts CloudScanTask and a separate local scan, and
 * onAvpFinish posts the results through mHandler into mApps. After a short delay, onPostExecute
 * reads mApps and shows a safe, risk or failure panel. Handler messages, some posted here and some
 * from whatever receives mHandler through DownloadService.setHandler, share the mIsWSDownloading
 * and mIsWSInstalling flags with the install button's click handler.
 */
package com.baidu.superroot;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnora.download.ApkInstaller;
import com.welnora.download.DownloadPath;
import com.welnora.download.DownloadService;
import com.baidu.security.avp.api.AvpEngineParam;
import com.baidu.security.avp.api.AvpScanEngineFactory;
import com.baidu.security.avp.api.IAvpScanEngine;
import com.baidu.security.avp.api.IAvpScanEngineFactoryListener;
import com.baidu.security.avp.api.IAvpScanEngineListener;
import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.superroot.antivirus.AVCircleProgressBar;
import com.baidu.superroot.antivirus.AVScanListener;
import com.baidu.superroot.antivirus.AVTrackView;
import com.baidu.superroot.antivirus.AntivirusManagerClient;
import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.RootLog;
import com.baidu.superroot.config.Preferences;
import com.daldato.optimizer.base.CallbackHandler;
import com.daldato.optimizer.utils.ExceptionLogger;
import com.daldato.optimizer.utils.NetworkUtils;
import com.daldato.optimizer.utils2.WeishiInstaller;
import com.daldato.optimizer.wrapper.StatsHelper;
import com.daldato.optimizer.wrapper.ToastHelper;
import com.daldato.superuser.util.BuildSettings;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SecurityProtectActivity extends BaseActivity implements View.OnClickListener,
        IAvpScanEngineFactoryListener,IAvpScanEngineListener, CallbackHandler.MessageCallback {
    /**
     * Gates debug logging and exception logging only; release builds stay silent.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;
    public static final String WEISHI_PKG_NAME_FOR_DOWNLOAD = "cn.opda.a.phonoalbumshoushou_for_download";

    public static final String DOWNLOAD_URL = "http://download.example/apk/bundled";
    /**
     * Drives a simulated progress ring: each message adds 10 until the value reaches 90, waiting
     * 2.5 seconds between steps. From 0 that takes nine steps, about 22.5 seconds, and
     * onPostExecute then jumps the ring to 100.
     */
    private static final int MSG_UPDATE_PROGRESS = 4;
    public static final int DOWNLOAD_STATUS_NOT_DOWNLOAD = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 2;
    /**
     * Message codes shared with handleMessage; they must not collide with 4, 15 or the literal
     * codes 401, 405, 604 and 605 switched on there.
     */
    public static final int HANDLER_DOWNLOAD_APP_START = 10;
    public static final int HANDLER_DOWNLOAD_APP_FAILED = 11;
    public static final int HANDLER_INSTALL_APP_START = 12;
    public static final int HANDLER_INSTALL_APP_FAILED = 13;
    public static final int HANDLER_INSTALL_APP_SUCCESS = 14;

    private TextView mSetnetLabel;
    private RelativeLayout mTitleBack;
    private RelativeLayout mSecurityBkg;
    private LinearLayout mDefaultLayout;
    private LinearLayout mSetNetLayout;

    private Button mDownload;
    private Button mSetNetBtn;
    private LinearLayout mRiskLayout;
    private LinearLayout mInstallBdLayout;
    private LinearLayout mSecurityLayout;
    private TextView mVirusNum;
    private RelativeLayout mScanPannel;
    private AVCircleProgressBar mScanProgress;
    private AVTrackView mTrackView;
    private View mNormalRiskCheck;
    private View mStubbornCheck;
    private View mSampleCheck;
    private int mTaskId;
    private AntivirusManagerClient mAVManager;
    private Preferences mPref;
    private ScanListener mListener;
    private AppBroadCastReceiver receiver;
    /**
     * Results delivered by onAvpFinish. The list starts empty, so isExistCache is false during the
     * first onCreate; onDestroy sets it to null.
     */
    private List<AvpScanResult> mApps = new ArrayList<AvpScanResult>();
    /**
     * Together with mIsWSDownloading, blocks repeated taps on the install button. Handler failure
     * or success messages, MyRunnable or the package receiver clear it again.
     */
    private boolean mIsWSInstalling = false;
    private boolean mIsWSDownloading = false;
    protected static final int MSG_SCAN_END = 15;
    /**
     * Built at field initialisation with this activity as the MessageCallback, so its messages
     * reach handleMessage below.
     */
    private Handler mHandler = new CallbackHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // Drops late messages, such as scan results or download events that arrive after the user
        // has left.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_SCAN_END :
                // Replaces the cached list with the engine's list; the delayed runnable in
                // onPostExecute reads this field.
                mApps = (List<AvpScanResult>)msg.obj;
                return;
            case HANDLER_INSTALL_APP_SUCCESS:
                mIsWSInstalling = false;
                refreshInstallBtn();
                ToastHelper.makeToast(this, getString(R.string.app_install_success), Toast.LENGTH_SHORT);
                return;
            case MSG_UPDATE_PROGRESS :
                // The ring stops at 90 and no further message is queued, so only onPostExecute
                // moves it to 100.
                int progresss = mScanProgress.getProgress();
                if (progresss >= 90) {
                    mScanProgress.setProgress(progresss);
                } else {
                    mScanProgress.setProgress(progresss + 10);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 2500);
                }
                return;
            // Messages 405, 401 and HANDLER_DOWNLOAD_APP_FAILED all end the download state and
            // restore the button; only 401 also shows a toast.
            case 405:
                mIsWSDownloading = false;
                refreshInstallBtn();
                return;
            case 401:
                mIsWSDownloading = false;
                refreshInstallBtn();
                Toast.makeText(this, R.string.wifi_unavailable, Toast.LENGTH_SHORT).show();
                return;
            case HANDLER_DOWNLOAD_APP_FAILED:
                mIsWSDownloading = false;
                refreshInstallBtn();
                return;
            case HANDLER_INSTALL_APP_FAILED:
                mIsWSInstalling = false;
                refreshInstallBtn();
                ToastHelper.makeToast(this, getString(R.string.app_install_failure), Toast.LENGTH_SHORT);
                return;
            // Message 604 marks an install in progress and schedules MyRunnable as a fallback that
            // retries installWeishi after 20 seconds and resets the flag.
            case 604:
                mIsWSInstalling = true;
                mDownload.setText(R.string.card_btn_installing);
                mHandler.postDelayed(new MyRunnable(this), 20000);
                return;
            case 605:
                WeishiInstaller.installWeishi(this);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the target package is present, this opens its activity, records a stat and finishes
        // before setContentView. No views, receiver or handler registration exist afterwards,
        // which onDestroy's null check on receiver relies on.
        if (CommonMethods.isInstallApp(this, "cn.opda.a.phonoalbumshoushou")) {
            CommonMethods.lancherMSApp(SecurityProtectActivity.this, "cn.opda.a.phonoalbumshoushou",
                    "com.daldato.optimizer.module.paysecurity.PaySecurityActivity");
            StatsHelper.getInstance(this).recordNumber("c_ws", "key_op_ws", 1);
            finish();
            return;
        }

        mListener = new ScanListener();
        mAVManager = AntivirusManagerClient.getInstance(this);
        mPref = new Preferences(this);
        setContentView(R.layout.security_protect1);
        initView();

        DXReportUtil.getInstance().enterSecurity(this);
        DXReportUtil.uploadEnterWeishiRecomdNumber(this);
        DXReportUtil.uploadAntivirusScanShow(this);

        // Registers mHandler statically with DownloadService; onDestroy clears it so the service
        // stops referring to this activity's handler.
        DownloadService.setHandler(mHandler);

        receiver = new AppBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: URI, so the filter must declare that data
        // scheme or they would not match.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);

        // mApps is still empty here, so the outcome depends only on network availability.
        boolean isNetOk = doToggle();
        if (isNetOk) {
            try {
                // Loading is asynchronous and reports back through the onAvpSdkLoading callbacks.
                // Any exception thrown here is only logged in dev builds.
                AvpScanEngineFactory.createAVPScanEngine(this, null, this);
            } catch (Exception e) {
                if (DEBUG) {
                    ExceptionLogger.log(e);
                }
            }
        }
    }


    private boolean isExistCache() {
        return mApps != null && mApps.size() > 0;
    }

    private void initView() {
        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleBack.setOnClickListener(this);
        mSetnetLabel = (TextView) findViewById(R.id.setnet_label);
        mSecurityBkg = (RelativeLayout) findViewById(R.id.security_protect_bkg);
        mSecurityBkg.setBackgroundColor(getResources().getColor(R.color.security_blue));

        mSecurityLayout = (LinearLayout) findViewById(R.id.layout_security);
        mRiskLayout = (LinearLayout) findViewById(R.id.layout_risk);
        mInstallBdLayout = (LinearLayout) findViewById(R.id.layout_install_bd);
        mDefaultLayout = (LinearLayout) findViewById(R.id.layout_sp_default);
        mSetNetLayout = (LinearLayout) findViewById(R.id.layout_sp_setnet);

        mVirusNum = (TextView) findViewById(R.id.tv_virus_num);
        mDownload = (Button) findViewById(R.id.s_install);
        mSetNetBtn = (Button)findViewById(R.id.btn_setnet1);

        // The install card stays hidden until the delayed result step in onPostExecute reveals it.
        mInstallBdLayout.setVisibility(View.GONE);
        mDownload.setOnClickListener(this);
        mSetNetBtn.setOnClickListener(this);
        mScanPannel = (RelativeLayout) findViewById(R.id.av_scan_pannel);
        mScanProgress = (AVCircleProgressBar) findViewById(R.id.av_scan_progress);
        mTrackView = (AVTrackView) findViewById(R.id.trackview);
        mNormalRiskCheck = findViewById(R.id.check_normal_risk);
        mStubbornCheck = findViewById(R.id.check_stubborn_risk);
        mSampleCheck = findViewById(R.id.check_sample_risk);
        setCheckViewText(mNormalRiskCheck, R.string.antivirus_scan_normal_check);
        setCheckViewText(mStubbornCheck, R.string.antivirus_scan_stubborn_check);
        setCheckViewText(mSampleCheck, R.string.antivirus_scan_sample_check);
    }

    /**
     * Shows the scan panel when there are cached results or a network, else the "set network"
     * panel. For example, with mApps empty and no network it returns false and onCreate skips
     * loading the engine.
     */
    private boolean doToggle() {
        boolean isNetOk = false;
        if (isExistCache() || CommonMethods.isNetworkAvailable(this)) {
            mSetNetLayout.setVisibility(View.GONE);
            mDefaultLayout.setVisibility(View.VISIBLE);
            mScanPannel.setVisibility(View.VISIBLE);
            isNetOk = true;
        } else {
            mDefaultLayout.setVisibility(View.GONE);
            mScanPannel.setVisibility(View.GONE);
            mSetNetLayout.setVisibility(View.VISIBLE);
        }
        return isNetOk;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the idle label and background every time the screen comes back.
        refreshInstallBtn();
    }

    /**
     * Does not consult the download or install flags, so callers clear those flags first.
     */
    private void refreshInstallBtn() {
        mDownload.setText(R.string.card_btn_text);
        mDownload.setBackgroundResource(R.drawable.acc_card_button);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // receiver is null when onCreate finished early because the package was installed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if(mCloudScanTask != null){
            mCloudScanTask.cancelTask();
        }
        if (mTrackView != null) {
            mTrackView.release();
        }
        super.onDestroy();
        mListener = null;
        // Removes any pending progress steps and MyRunnable fallbacks so they cannot run after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        DownloadService.setHandler(null);
        mApps = null;
    }

    /**
     * Starts the track animation and runs the local scan on a worker thread so the UI thread is
     * not held. The returned id is written to mTaskId from that thread, and every ScanListener
     * callback is empty.
     */
    private void startScan() {
        mTrackView.startAnim(1, null);
        new Thread(){
            @Override
            public void run() {
                mTaskId = mAVManager.scan(16, mListener);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.s_install:
                DXReportUtil.uploadAntivirusScanInstallBtnClick(this);
                // An installed package is launched instead of downloading again; this check runs
                // before the flag checks.
                if (CommonMethods.isInstallApp(this, "cn.opda.a.phonoalbumshoushou")) {
                    CommonMethods.lancherMSApp(SecurityProtectActivity.this, "cn.opda.a.phonoalbumshoushou",
                            "com.daldato.optimizer.module.paysecurity.PaySecurityActivity");
                    break;
                }

                // While an install or download is in progress, a toast is shown and nothing else
                // happens.
                if (mIsWSInstalling) {
                    ToastHelper.makeToast(this, getString(R.string.app_installing), Toast.LENGTH_SHORT);
                    break;
                }
                if (mIsWSDownloading) {
                    ToastHelper.makeToast(this, getString(R.string.downloading_app), Toast.LENGTH_SHORT);
                    break;
                }

                // A non-empty file at the download path counts as already downloaded. Only the
                // ApkInstaller.isInstallReady branch sets mIsWSInstalling and arms the 20-second
                // MyRunnable fallback. The other branches install through the permission-aware
                // path, or fall back to installWeishi.
                String savePath = DownloadPath.getPath();
                File file = new File(savePath);
                if (file.exists() && file.length() > 0) {
                    if(ApkInstaller.isInstallReady()){
                        mIsWSInstalling = true;
                        if (mHandler != null) {
                            mHandler.postDelayed(new MyRunnable(this), 20000);
                        }
                        WeishiInstaller.installApk(savePath);
                    } else if (WeishiInstaller.hasInstallPermission(this)) {
                        WeishiInstaller.installApkFromPath(this, savePath);
                    } else {
                        WeishiInstaller.installWeishi(this);
                    }
                    return;
                } else if (NetworkUtils.isWifiConnected(this)
                        && NetworkUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI) {
                    // If DownloadService already reports a download, the button state is left
                    // untouched.
                    if (!DownloadService.isDownloading()) {
                        mIsWSDownloading = true;
                        mDownload.setText(R.string.card_btn_downloading);
                        mDownload.setBackgroundResource(R.drawable.acc_roundbtn_v9_blue_disabled);
                        WeishiInstaller.downloadWeishi(this);
                    }

                } else {
                    ToastHelper.makeToast(this, getString(R.string.no_wifi), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btn_setnet1:
                // The settings screen opens only if some activity resolves the intent, which
                // avoids ActivityNotFoundException.
                Intent intentNet = new Intent("android.settings.SETTINGS");
                if (intentNet.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentNet);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key finishes the activity and reports the event as handled; all other keys take
        // the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Each check row is an included layout whose check_content TextView holds the row label.
     */
    private void setCheckViewText(View checkView, int strResId) {
        TextView txtView = (TextView)checkView.findViewById(R.id.check_content);
        txtView.setText(strResId);
    }

    /**
     * Receives local-scan callbacks but ignores them all; the visible progress comes from
     * MSG_UPDATE_PROGRESS and CloudScanTask instead.
     */
    private class ScanListener extends AVScanListener {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart(int scanType) {
        }

        @Override
        public void onStartLocalScan(int totalStep) {
        }

        @Override
        public void onScan(String path, float percent) {
        }

        @Override
        public void onPercentChange(int percent) {
        }

        @Override
        public void onEndCloudScan(int riskNum) {
        }

        @Override
        public void onStop() {
        }
    }

    /**
     * 结合属性动画使用，给某个 view 实现渐显效果
     * @param view 需要实现渐显的 view
     * @return 实现渐显的属性动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ObjectAnimator showAnimator(View view) {
        // Fades from fully transparent to opaque over 200 ms; callers must call start()
        // themselves.
        ObjectAnimator objectAnim = ObjectAnimator.ofFloat(view, "alpha",
                new float[] { 0.0F, 1.0F });
        objectAnim.setDuration(200);
        return objectAnim;
    }


    /**
     * 云查的耗时操作
     */
    private class CloudScanTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Collects APK paths (sourceDir) of packages without FLAG_SYSTEM, which excludes
         * preinstalled apps and their updates.
         */
        private List<String> getInstallAppPaths() {
            List<String> result = new ArrayList<String>();
            PackageManager pm = getPackageManager();
            List<PackageInfo> packageInfos = CommonMethods.getInstalledPackagesSafely(pm, 0);
            for (PackageInfo pi : packageInfos) {
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(pi.applicationInfo.sourceDir);
                }
            }
            return result;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<String> appPathList = getInstallAppPaths();
            final AvpEngineParam avpEngineParam = new AvpEngineParam();
            avpEngineParam.setOpenUseExperience(true);
            avpEngineParam.setShowLowrisk(true);
            avpEngineParam.setUseBdeEngine(true);

            // avpScanEngine was set in onAvpSdkLoadingSuccess before execute() was called.
            avpScanEngine.init(getApplicationContext(), avpEngineParam, null);

            avpScanEngine.startScan(appPathList, SecurityProtectActivity.this);
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread and starts the simulated progress loop at MSG_UPDATE_PROGRESS.
            mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }

        @Override
        protected void onPostExecute(final Boolean pass){

            mScanProgress.setProgress(100);
            changeScanResultState(mNormalRiskCheck);
            changeScanResultState(mStubbornCheck);
            changeScanResultState(mSampleCheck);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanPannel.setVisibility(View.GONE);
                    // When doToggle returns false, doToggle has already shown the "set network"
                    // panel, so nothing more is done.
                    boolean isNetOk = doToggle();
                    if (isNetOk) {
                        if (mApps != null && mApps.size() > 0 ) {
                            mSetNetLayout.setVisibility(View.GONE);
                            mDefaultLayout.setVisibility(View.VISIBLE);
                            mInstallBdLayout.setVisibility(View.VISIBLE);
                            showAnimator(mInstallBdLayout).start();

                            // Counts results at level 4. For example, levels [1, 4, 4] give
                            // dangerApp 2, a red background, the risk layout, and "2" in the
                            // tooltip text; zero matches shows the safe layout.
                            int dangerApp = 0;
                            for (int i = 0; i < mApps.size(); ++i) {
                                AvpScanResult appInfo = mApps.get(i);
                                if (DEBUG) {
                                    RootLog.d("YunScan", "appLevel: " + appInfo.getLevel());
                                }
                                if (appInfo.getLevel() == 4) {
                                    ++dangerApp;
                                }
                            }
                            if (dangerApp == 0) {
                                mRiskLayout.setVisibility(View.GONE);
                                mSecurityLayout.setVisibility(View.VISIBLE);
                                showAnimator(mSecurityLayout).start();
                            } else {
                                mSecurityBkg.setBackgroundColor(getResources().getColor(R.color.security_red));
                                mSecurityLayout.setVisibility(View.GONE);
                                mRiskLayout.setVisibility(View.VISIBLE);
                                showAnimator(mRiskLayout).start();
                                String contentStr = getString(R.string.tooltip_found_risk_nums, "" + dangerApp);
                                mVirusNum.setText(contentStr);
                                DXReportUtil.uploadVirusRiskShow(SecurityProtectActivity.this);
                            }
                        } else {
                            // No results: the failure panel is shown. Without a network the label
                            // asks for connectivity and the settings button appears; with a
                            // network a plain failure label is shown and the button is hidden.
                            mSetNetLayout.setVisibility(View.VISIBLE);
                            mDefaultLayout.setVisibility(View.GONE);
                            mInstallBdLayout.setVisibility(View.GONE);
                            boolean isNetAvailable = CommonMethods.isNetworkAvailable(getApplicationContext());
                            if(!isNetAvailable){
                                mSetnetLabel.setText(R.string.scan_fail_tooltip);
                                mSetNetBtn.setVisibility(View.VISIBLE);
                            } else {
                                mSetnetLabel.setText(R.string.scan_fail);
                                mSetNetBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, 2000);
            super.onPostExecute(pass);
        }

        /**
         * Cancels on a new thread and only when both the engine and the task id from onAvpStart
         * exist.
         */
        public void cancelTask() {
            if(avpScanEngine != null){
                new Thread(){
                    @Override
                    public void run() {
                        if(mAvpTaskId != null){
                            avpScanEngine.cancel(mAvpTaskId);
                        }
                    }
                }.start();
            }
        }

    }

    private CloudScanTask mCloudScanTask ;
    /**
     * Set in onAvpSdkLoadingSuccess and used by CloudScanTask and cancelTask.
     */
    private IAvpScanEngine avpScanEngine;
    private String mAvpTaskId;

    @Override
    public void onAvpSdkLoadingStart() {
    }

    @Override
    public void onAvpSdkLoadingFail() {
        if (DEBUG) {
            RootLog.d("YunScan", "onPluginLoadingFail() ");
        }
        // The task is never executed here: calling onPostExecute directly on the current thread
        // runs the result step without a scan, and with no results that step shows the failure
        // panel.
        mCloudScanTask = new CloudScanTask();
        mCloudScanTask.onPostExecute(false);
    }

    @Override
    public void onAvpSdkLoadingSuccess(IAvpScanEngine iAvpScanEngine) {
        if (DEBUG) {
            RootLog.d("YunScan", "onPluginLoadingSuccess engine == null : " + (iAvpScanEngine == null));
        }
        avpScanEngine = iAvpScanEngine;
        // A null engine is treated as a load failure. Otherwise the cloud task and the local scan
        // start together.
        if (avpScanEngine != null) {
            mCloudScanTask = new CloudScanTask();
            mCloudScanTask.execute();
            startScan();
        } else {
            onAvpSdkLoadingFail();
        }


    }

    @Override
    public void onAvpStart(String s) {
        // Keeps the engine's task id so cancelTask can stop this scan.
        mAvpTaskId = s;
    }

    @Override
    public void onAvpProgress(int i, int i2, AvpScanResult appInfo) {
        // Ignored
    }

    @Override
    public void onAvpEnd() {
        // Ignored
    }

    @Override
    public void onAvpFinish(List<AvpScanResult> appInfos) {
        // Routes results through mHandler so mApps is written on the handler's thread whatever
        // thread the engine calls from.
        Message msg = mHandler.obtainMessage(MSG_SCAN_END);
        msg.obj = appInfos;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onAvpCancel() {
        // Ignored
    }



    /**
     * Hides the row's spinner and shows the OK icon; onPostExecute applies it to all three rows
     * regardless of the results.
     */
    private void changeScanResultState(View resultView) {
        resultView.findViewById(R.id.checking).setVisibility(View.GONE);
        ImageView imageView = (ImageView)resultView.findViewById(R.id.check_result_img);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.ico_common_ok_white_24);
    }

    private static class MyRunnable implements Runnable {
        /**
         * A weak reference lets a pending 20-second post not keep a destroyed activity alive;
         * onDestroy also removes the post.
         */
        private WeakReference<SecurityProtectActivity> mRef = null;

        public MyRunnable(SecurityProtectActivity activity) {
            mRef = new WeakReference<SecurityProtectActivity>(activity);
        }

        @Override
        public void run() {
            SecurityProtectActivity me = mRef.get();
            if (me != null) {
                // A false result shows a failure toast; either way the install flag is cleared and
                // the button restored.
                boolean res = WeishiInstaller.installWeishi(me);
                if (!res) {
                    Toast.makeText(me, R.string.install_weisi_failure, Toast.LENGTH_SHORT).show();
                }
                me.mIsWSInstalling = false;
                me.refreshInstallBtn();
            }
        }
    }


    class AppBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null ){
                return;
            }
            // The filter admits only the package-added action, so this check passes for those
            // broadcasts.
            if (Intent.ACTION_PACKAGE_ADDED.endsWith(action)) {
                // The data string has the form "package:<name>", so the scheme-specific part is
                // the package name, e.g. "package:com.example.app" gives "com.example.app".
                String schemeSpeciPart = URI.create(intent.getDataString()).getSchemeSpecificPart();
                // Only the target package triggers the hand-off, two stats and finish.
                if(!TextUtils.isEmpty(schemeSpeciPart) && schemeSpeciPart.equals("cn.opda.a.phonoalbumshoushou")){
                    CommonMethods.lancherMSApp(SecurityProtectActivity.this, "cn.opda.a.phonoalbumshoushou",
                            "com.daldato.optimizer.module.paysecurity.PaySecurityActivity");
                    StatsHelper.getInstance(SecurityProtectActivity.this).recordNumber("c_ws", "key_ws_in_sc", 1);
                    StatsHelper.getInstance(SecurityProtectActivity.this).recordNumber("c_ws", "key_op_ws", 1);
                    finish();
                    mIsWSInstalling = false;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 25811 is matched here. With the install permission now granted, the file at
        // DownloadPath is installed; otherwise a failure toast is shown.
        if (requestCode == 25811) {
            if (WeishiInstaller.hasInstallPermission(this)) {
                Toast.makeText(this, R.string.download_install_permission_grand, Toast.LENGTH_SHORT).show();
                WeishiInstaller.installApkFromPath(this, DownloadPath.getPath());
            } else {
                Toast.makeText(this, R.string.download_install_permission_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
