package com.baidu.superroot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.baidu.superroot.appmanager.AppManagerSystemActivity;
import com.baidu.superroot.appstart.AppStealRunManagerActivity;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.permission.AppPermActivity;
import com.baidu.superroot.receiver.RootStartReceiver;
import com.baidu.superroot.recommend.RecmAppDialog;
import com.baidu.superroot.rootmanager.RootManagerActivity;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.setting.AboutActivity;
import com.baidu.superroot.view.ClockAnimation;
import com.baidu.superroot.view.RootView;
import com.baidu.yellowpage.YellowPageMainActivity;
import com.daldato.optimizer.module.accelerate.SuperPhoneAccActivity;
import com.daldato.superuser.util.PrefsStore;
import com.daldato.superuser.util.RootChecker;

/**
 * The home screen: one entry for each part of the program.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final String ACTION_FINISH = "com.baidu.superroot.MainActivity.action_finish";

    /**
     * Told when a root attempt ends.
     */
    public interface RootResultListener {
        void rootFail();

        void rootSucess();
    }

    private static RootResultListener sRootStateListener;

    private RootView mRootView;
    private ClockAnimation mRootAnim;

    /** The root entry hears the attempt's end while this screen is shown. */
    private final RootResultListener mRootListener = new RootResultListener() {
        @Override
        public void rootFail() {
            showRootResult(R.string.home_root_fail);
        }

        @Override
        public void rootSucess() {
            showRootResult(R.string.home_root_success);
        }
    };

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Holds one listener; the last one set wins and null clears it.
     */
    public static void setRootStateListener(RootResultListener listener) {
        sRootStateListener = listener;
    }

    /**
     * Called by the root flow when an attempt ends: the listener that is set hears the result.
     */
    public static void notifyRootResult(boolean success) {
        RootResultListener listener = sRootStateListener;
        if (listener == null) {
            return;
        }
        if (success) {
            listener.rootSucess();
        } else {
            listener.rootFail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup entries = (ViewGroup) findViewById(R.id.home_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        mRootView = (RootView) findViewById(R.id.home_root);
        registerReceiver(mFinishReceiver, new IntentFilter(ACTION_FINISH));
        DXReportUtil.uploadEnterMainActivity(this);
        // the multi-space offer shows while the cloud has it on
        if (new Preferences(this).isRecomMSEnable()) {
            DXReportUtil.uploadMainActivityRecomMSIvShow(this);
        } else {
            findViewById(R.id.home_multi_space).setVisibility(View.GONE);
        }
        // The guide on the first start of a version, else the splash; both open on top and only close.
        if (PrefsStore.getWizardVersion(this) < PrefsStore.getAppVersionCode(this, 0)) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_root:
            DXReportUtil.uploadRootBtnClick(this);
            sendBroadcast(new Intent(RootStartReceiver.ROOT_START_ACTION));
            showRooting();
            break;
        case R.id.home_antivirus:
            DXReportUtil.uploadAntivirusScanBtnClick(this);
            startActivity(new Intent(this, SecurityProtectActivity.class));
            break;
        case R.id.home_root_manager:
            DXReportUtil.uploadRootManagerClickBtn(this);
            startActivity(new Intent(this, RootManagerActivity.class));
            break;
        case R.id.home_steal_run:
            DXReportUtil.uploadAppStealRunClickBtn(this);
            startActivity(new Intent(this, AppStealRunManagerActivity.class));
            break;
        case R.id.home_app_perm:
            DXReportUtil.uploadAppPermClickBtn(this);
            startActivity(new Intent(this, AppPermActivity.class));
            break;
        case R.id.home_phone_acc:
            DXReportUtil.uploadPhoneAccClickBtn(this);
            startActivity(new Intent(this, SuperPhoneAccActivity.class));
            break;
        case R.id.home_app_manager:
            DXReportUtil.uploadAppManagerClickBtn(this);
            startActivity(new Intent(this, AppManagerSystemActivity.class));
            break;
        case R.id.home_yellowpage:
            DXReportUtil.uploadYellowPageClickBtn(this);
            startActivity(new Intent(this, YellowPageMainActivity.class));
            break;
        case R.id.home_settings:
            DXReportUtil.uploadSettingsBtnClick(this);
            startActivity(new Intent(this, AboutActivity.class));
            break;
        case R.id.home_multi_space:
            DXReportUtil.uploadMainActivityRecomMSIvClick(this);
            new Preferences(this).setRecomMSIvClick(true);
            startActivity(new Intent(this, RecommendMSActivity.class));
            break;
        case R.id.home_recommend:
            DXReportUtil.uploadRecmAppClickBtn(this);
            new RecmAppDialog(this).show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the screen that was on top cleared its listener on leaving
        setRootStateListener(mRootListener);
        if (SuperRootService.isRooting) {
            showRooting();
        } else {
            mRootView.getTextView().setText(RootChecker.isRooted() ? R.string.home_rooted : R.string.home_root);
        }
    }

    @Override
    protected void onPause() {
        setRootStateListener(null);
        super.onPause();
    }

    /** The root entry while an attempt runs: disabled, so a second tap starts nothing, its image swinging. */
    private void showRooting() {
        mRootView.setEnabled(false);
        mRootView.getTextView().setText(R.string.card_btn_rooting);
        mRootAnim = new ClockAnimation(-30, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRootAnim.setChangeDegrees(30);
        mRootAnim.setDuration(500);
        mRootAnim.setRepeatCount(Animation.INFINITE);
        mRootAnim.setRepeatMode(Animation.REVERSE);
        mRootView.getImageView().startAnimation(mRootAnim);
    }

    private void showRootResult(int text) {
        mRootAnim.stopAnim();
        mRootView.getTextView().setText(text);
        mRootView.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}
