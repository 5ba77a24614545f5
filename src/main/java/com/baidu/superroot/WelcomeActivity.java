/*
 * Shows a full-screen, three-page first-run guide that the user swipes through. The last page
 * holds a disclaimer and buttons to open the user agreement, open the privacy policy in a web
 * page, or enter the app. The three pages are inflated into a list and handed to the pager's
 * adapter, and the indicator is bound to the pager. The last index is then read from the adapter
 * count. Entering the app saves the wizard version, starts permission-data setup on a background
 * thread, then closes this screen. Back moves one page toward the first, and on the first page
 * closes the screen and sends a finish broadcast.
 */
package com.baidu.superroot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.superroot.setting.UserAgreementActivity;
import com.baidu.yellowpage.WebBrowserActivity;
import com.daldato.optimizer.ui.OptimizerUi;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.util.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View mGuideView1, mGuideView2, mGuideView3;
    private SplashViewPager.ViewPagerAdapter mAdapter;
    private SplashViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private int mEndPosition;

    private FrameLayout mContainer;

    private TextView mDeclareTV, mEnterHome, mUserPlan, mPrivacyPolicy;

    private int mFirstGuidePosition = 0;

    private int mSecondGuidePosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which the platform requires;
        // reordering these calls throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        initView();

    }

    private void initView() {
        mContainer = (FrameLayout)findViewById(R.id.welcome_container);
        mViewPager = (SplashViewPager)findViewById(R.id.pager);
        mIndicator = (ViewPagerIndicator)findViewById(R.id.view_pager_indicator);
        List<View> list = new ArrayList<View>();
        mGuideView1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.welcome_activity_guide1, mContainer, false);
        mGuideView2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.welcome_activity_guide2, mContainer, false);
        mGuideView3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.welcome_activity_guide3, mContainer, false);
        list.add(mGuideView1);
        list.add(mGuideView2);
        list.add(mGuideView3);
        // initEndPage looks up its buttons inside mGuideView3, so it must run after the third page
        // is inflated.
        initEndPage();
        mAdapter = new SplashViewPager.ViewPagerAdapter(this, list);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mIndicator.setViewPager(this, mViewPager, R.drawable.welcome_dot2);
        // Computed from the adapter after it is built: with three pages the count is 3, so
        // mEndPosition is 2.
        mEndPosition = mAdapter.getCount() - 1;
    }

    private void initEndPage() {
        mEnterHome = (TextView)mGuideView3.findViewById(R.id.enter_home);
        mUserPlan = (TextView)mGuideView3.findViewById(R.id.user_plan);
        mPrivacyPolicy = (TextView)mGuideView3.findViewById(R.id.privacy_policy);
        mDeclareTV = (TextView)mGuideView3.findViewById(R.id.disclaimer);
        mDeclareTV.setText(getString(R.string.disclaimer, getString(R.string.app_name)));
        OptimizerUi.style.applyRoundBtn(mEnterHome,
                getResources().getDimensionPixelOffset(R.dimen.common_roundbtn_height));
        mEnterHome.setOnClickListener(this);
        mUserPlan.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Turns pager scrolling back on whenever any page becomes selected.
        mViewPager.setEnableScroll(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v == mUserPlan) {
            Intent intent = new Intent(WelcomeActivity.this, UserAgreementActivity.class);
            startActivityForResult(intent, 0);
        } else if (v == mPrivacyPolicy) {
            Intent jump = new Intent(WelcomeActivity.this, WebBrowserActivity.class);
            jump.putExtra("webview_url",
                    "https://policy.example/duty/wise/wise_secretright.html");
            jump.putExtra("webview_title", getString(R.string.privacy_policy));
            startActivity(jump);
        } else if (v == mEnterHome) {
            // The version is stored before finish(), so it is saved even though the screen closes
            // right after.
            PrefsStore.saveWizardVersion(WelcomeActivity.this);
            // Initialize permission data off the UI thread
            new Thread(new RunnableImpl(this)).start();
            // finish() does not wait for the thread; permission setup continues independently.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With pages 0, 1 and 2, back from page 2 shows page 1, back from page 1 shows page 0, and
        // back from page 0 closes the screen. Any other index does nothing.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == mFirstGuidePosition) {
            finish();
            // Sent after finish() so that a receiver listening for this action can close as well.
            sendBroadcast(new Intent("com.baidu.superroot.MainActivity.action_finish"));
        } else if (currentItem == mSecondGuidePosition) {
            mViewPager.setCurrentItem(mFirstGuidePosition, true);
        } else if (currentItem == mEndPosition) {
            mViewPager.setCurrentItem(mSecondGuidePosition, true);
        }

    }

    /**
     * Holds the activity only through a weak reference, so the background thread does not keep a
     * finished activity alive. If the activity has already been collected, permission setup is
     * skipped.
     */
    private static class RunnableImpl implements Runnable {
        private WeakReference<WelcomeActivity> mRef;

        RunnableImpl(WelcomeActivity activity) {
            mRef = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void run() {
            WelcomeActivity activity = mRef.get();
            if (activity != null) {
                // Passes the application context rather than the activity, so PermStore gets a
                // context that stays valid after the activity is gone.
                PermStore.init(activity.getApplicationContext());
            }
        }
    }
}
