/*
 * Promotes a separate multi-account app: tapping the prompt button either launches that app's home
 * screen or has SuperRootService install it, first downloading the apk when no copy is on disk.
 * Whether to download depends on a saved apk, SD card state and network type, and mobile data
 * needs the user's consent in a dialog. The service reports progress through the handler
 * registered in onCreate and cleared in onDestroy, and MyHandler maps each message code to the
 * prompt button's label and enabled state. onResume resets the button from the current install
 * state. Each user choice is sent as a separate statistics event.
 */
package com.baidu.superroot;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.superroot.common.CommonMethods;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.service.SuperRootService;
import com.daldato.common.WeakHandler;
import com.daldato.optimizer.wrapper.ToastHelper;

public class RecommendMSActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "RecommendMS";

    // 开始下载安装
    public static final int HANDLER_INSTALL_APP_START = 1;
    // 应用安装成功
    public static final int HANDLER_INSTALL_APP_SUCCESS = 2;
    // 应用安装失败
    public static final int HANDLER_INSTALL_APP_FAILED = 3;
    // 开始下载应用
    public static final int HANDLER_DOWNLOAD_APP_START = 4;
    // 下载应用失败
    public static final int HANDLER_DOWNLOAD_APP_FAILED = 5;

    // TitleBar
    private RelativeLayout mTitleBack;

    // Button
    private Button mPromptBtn;

    // Dialog
    private Dialog mDialog;

    // handler
    @SuppressWarnings("unchecked")
    private Handler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recommend_ms);

        // The handler is stored in a static slot on the service, so only the latest registered
        // screen receives install and download messages.
        SuperRootService.setHandler(myHandler);

        initView();
    }

    private void initView() {

        mTitleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        mTitleBack.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        tv.setText(R.string.recommend_ms_title);

        mPromptBtn = (Button) findViewById(R.id.prompt_btn);
        mPromptBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields set in initView, so initView must run
        // before any click arrives.
        if (v == mTitleBack) {

            finish();

        } else if (mPromptBtn == v) {

            // The click report is sent after promptClick, whichever path promptClick took.
            promptClick();

            // 上报状态
            DXReportUtil.uploadRecomMSActivityUseBtnClick(getApplicationContext());
        }
    }

    private void promptClick() {
        // Only the installed state decides between launching the app and starting an install.
        if (CommonMethods.isInstallApp(getApplicationContext(), "com.baidu.multiaccount")) {

            startMSActivity();

        } else {

            startInstallMS();
        }
    }

    private void startMSActivity() {
        Intent intent = new Intent();
        // An explicit component with ACTION_MAIN opens the app's home activity directly, and
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task rather than on top of this screen.
        intent.setComponent(new ComponentName("com.baidu.multiaccount", "com.baidu.multiaccount.home.HomeActivity"));
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    private void startInstallMS() {

        // An apk already on disk is installed without downloading (download=false). Without one,
        // Wi-Fi downloads at once, mobile data asks first through the dialog, and no network shows
        // a toast; each outcome sends its own report.
        if (CommonMethods.isAppDownloaded("multi_space.apk")) {

            startServiceToInstallMS(false);

            DXReportUtil.uploadRecomMSActivityUseBtnClickHasApk(getApplicationContext());

        } else {

            if (CommonMethods.isSdCardAvaliable()) {

                if (CommonMethods.isNetworkAvailable(this)) {

                    if (CommonMethods.isWifiConnected(this)) {

                        startServiceToInstallMS(true);

                        DXReportUtil.uploadRecomMSActivityUseBtnClickNoApkWithWifi(getApplicationContext());

                    } else {

                        showDialogInner();

                        DXReportUtil.uploadRecomMSActivityUseBtnClickNoApkWithApn(getApplicationContext());
                    }

                } else {

                    ToastHelper.makeToast(this, getString(R.string.recommend_ms_toast_download_net_fail), Toast.LENGTH_SHORT);

                    DXReportUtil.uploadRecomMSActivityUseBtnClickNoApkNoNet(getApplicationContext());
                }
            }
        }
    }

    private void showDialogInner() {
        // The confirmation dialog is shown only on the mobile-data path and is kept in mDialog so
        // its buttons and key listener can dismiss it.
        mDialog = new Dialog(this, R.style.MyTheme_CustomDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = inflater.inflate(R.layout.recommend_ms_install_notify_net, null);

        Button okBtn = (Button) viewDialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DXReportUtil.uploadRecomMSActivityPopupClickDownload(getApplicationContext());

                // Connectivity is checked again at tap time because it may have dropped while the
                // dialog was open; any network is accepted here, since confirming means the user
                // agrees to download over mobile data.
                if (CommonMethods.isNetworkAvailable(RecommendMSActivity.this)) {
                    startServiceToInstallMS(true);
                    mDialog.dismiss();
                } else {
                    ToastHelper.makeToast(RecommendMSActivity.this, getString(R.string.recommend_ms_toast_download_net_fail),
                            Toast.LENGTH_SHORT);
                }
            }
        });

        Button cancelBtn = (Button) viewDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(viewDialog);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean ret;

                // Only the key-up of Back is consumed: it closes the dialog and also finishes the
                // activity, while the Cancel button closes only the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mDialog.dismiss();
                    finish();
                    ret = true;
                } else {
                    ret = false;
                }
                return ret;
            }
        });

        // Touches outside do not dismiss the dialog, so the user must pick a button or press Back.
        mDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog for an activity that is already finishing can fail with a window token
        // error, so the dialog is skipped then.
        if (!isFinishing())
            mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler stops the service from posting progress to a destroyed
        // screen.
        SuperRootService.setHandler(null);
    }

    /**
     * The extras name the apk file, whether to download it first, and the package to install; the
     * static mInstallMSFrom is set to 1 before the service starts, marking this screen as the
     * source of the request.
     */
    private void startServiceToInstallMS(boolean download) {
        Intent intent = new Intent(this, SuperRootService.class);
        intent.putExtra("apkName", "multi_space.apk");
        intent.putExtra("download", download);
        intent.putExtra("pkgName", "com.baidu.multiaccount");

        intent.setAction("com.baidu.superservice.INSTALL_APP");

        // 标记安装来源
        SuperRootService.mInstallMSFrom = 1;

        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Called again each time the screen returns, for example after the app was installed
        // elsewhere, so the label reflects the current install state.
        mPromptBtn.setEnabled(true);

        if (CommonMethods.isInstallApp(this, "com.baidu.multiaccount")) {
            mPromptBtn.setText(R.string.recommend_ms_prompt_install_success);
        } else {
            mPromptBtn.setText(R.string.recommend_ms_prompt_use);
        }
    }

    private class MyHandler extends WeakHandler<RecommendMSActivity> {

        public MyHandler(RecommendMSActivity ref) {
            super(ref);
        }

        @Override
        protected void processMessage(RecommendMSActivity ref, Message msg) {

            // Messages arriving after finish() are dropped so no toast or app launch follows a
            // closed screen.
            if (isFinishing()) {
                return;
            } else {

                switch (msg.what) {
                // Both start codes disable the button so a second tap cannot queue another
                // request; both failure codes restore the "use" label and re-enable it.
                case HANDLER_INSTALL_APP_START:
                    
                    mPromptBtn.setText(R.string.recommend_ms_prompt_install_ing);
                    mPromptBtn.setEnabled(false);
                    break;

                // Success re-enables the button with the installed label and opens the new app
                // right away.
                case HANDLER_INSTALL_APP_SUCCESS:
                    ToastHelper.makeToast(RecommendMSActivity.this, getString(R.string.recommend_ms_toast_install_success),
                            Toast.LENGTH_SHORT);
                    mPromptBtn.setText(R.string.recommend_ms_prompt_install_success);
                    mPromptBtn.setEnabled(true);
                    startMSActivity();
                    break;

                case HANDLER_INSTALL_APP_FAILED:
                    mPromptBtn.setText(R.string.recommend_ms_prompt_use);
                    ToastHelper.makeToast(RecommendMSActivity.this, getString(R.string.recommend_ms_toast_install_fail),
                            Toast.LENGTH_SHORT);
                    mPromptBtn.setEnabled(true);
                    break;

                case HANDLER_DOWNLOAD_APP_START:
                    
                    mPromptBtn.setText(R.string.recommend_ms_prompt_download);
                    mPromptBtn.setEnabled(false);
                    break;
                    
                case HANDLER_DOWNLOAD_APP_FAILED:
                    mPromptBtn.setText(R.string.recommend_ms_prompt_use);
                    mPromptBtn.setEnabled(true);
                    ToastHelper.makeToast(RecommendMSActivity.this, getString(R.string.recommend_ms_toast_download_fail),
                            Toast.LENGTH_SHORT);
                    break;

                default:
                    break;
                }
            }
        }

    }

}
