/*
 * Shows a full-screen splash page that loads an ad into ad_layout and closes itself. A delayed
 * handler message finishes the activity SPLASH_TIME milliseconds after creation, whether or not an
 * ad appeared, while a failed ad load finishes it at once. When an ad is presented, every view
 * inside the ad layout is disabled and made non-clickable. Ad shows and failures are sent as
 * statistics events.
 */
package com.baidu.superroot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.superroot.common.DXReportUtil;
import com.baidu.superroot.common.RootLog;
import com.daldato.common.WeakHandler;
import com.daldato.superuser.util.BuildSettings;

public class SplashActivity extends BaseActivity {

    /**
     * Debug logging is compiled in only for development builds.
     */
    private static final boolean DEBUG = BuildSettings.devBuild;
    private static final int MSG_FINISH_ACTIVITY = 0;
    private static final int SPLASH_TIME = 3000;

    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        setAdView();
        // The close timer starts before any ad callback, so at most 3000 ms pass even when the ad
        // never reports back; after an early failure the later message calls finish() again.
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, SPLASH_TIME);
    }

    private void setAdView() {
        if (DEBUG)
            RootLog.d("ad", "setAdView in SplashAd");
        final RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

        // The SplashAd created below keeps no local reference; results arrive only through this
        // listener.
        SplashAdListener listener = new SplashAdListener() {

            @Override
            public void onAdPresent() {
                if (DEBUG)
                    RootLog.d("ad", "onAdPresent in SplashAd");
                setClickAble(adLayout);

                DXReportUtil.uploadSplashActivityAdShowNumber(getApplicationContext());
            }

            @Override
            public void onAdFailed(String reason) {
                // The activity closes immediately rather than waiting out the timer, and the
                // failure reason is reported.
                finish();
                if (DEBUG)
                    RootLog.d("ad", "onAdFailed " + reason);
                DXReportUtil.uploadSplashActivityAdLostOfPullFailedNumber(getApplicationContext(), reason);
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdClick() {
            }
        };

        // 构造广告view， 并从百度获取广告
        new SplashAd(this, adLayout, listener, "YOUR_AD_APP_ID", true);

    }

    /**
     * Depth-first over all descendants: every child, including nested groups, is disabled and made
     * non-clickable, while the passed group itself is left unchanged.
     */
    private void setClickAble(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.setClickable(false);
            child.setEnabled(false);
            if (child instanceof ViewGroup) {
                setClickAble((ViewGroup) child);
            }
        }

    }

    /**
     * Static, so the handler holds no implicit reference to the activity and acts only on the
     * instance handed to processMessage.
     */
    private static class MyHandler extends WeakHandler<SplashActivity> {

        public MyHandler(SplashActivity ref) {
            super(ref);
        }

        @Override
        protected void processMessage(SplashActivity ref, Message msg) {
            switch (msg.what) {

            case MSG_FINISH_ACTIVITY:
                ref.finish();
                break;
            }
        }
    }

}
