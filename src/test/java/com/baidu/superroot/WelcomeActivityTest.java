package com.baidu.superroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.superroot.setting.UserAgreementActivity;
import com.baidu.yellowpage.WebBrowserActivity;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.perm.PermStoreTest;
import com.daldato.superuser.util.PrefsStore;
import dxsu.report.ReportSenderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Context mContext;
    private MainActivity mHome;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    /** Starts the program from the launcher; returns the screen it opened on top of the home screen. */
    private Intent launch() {
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        mHome = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        return shadowOf(mHome).getNextStartedActivity();
    }

    private WelcomeActivity guide() {
        return Robolectric.buildActivity(WelcomeActivity.class, launch()).setup().get();
    }

    private SplashViewPager pager(WelcomeActivity guide) {
        return (SplashViewPager) guide.findViewById(R.id.pager);
    }

    /** The page whose dot the indicator shows selected, -1 for none. */
    private int selectedDot(WelcomeActivity guide) {
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.view_pager_indicator);
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isSelected()) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    private TextView endPageView(WelcomeActivity guide, int id) {
        SplashViewPager pager = pager(guide);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return (TextView) pager.findViewById(id);
    }

    @Test
    public void firstStartShowsTheGuide() {
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals(3, pager(guide).getAdapter().getCount());
        assertEquals(0, pager(guide).getCurrentItem());
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.view_pager_indicator)).getChildCount());
        assertEquals(0, selectedDot(guide));
    }

    @Test
    public void pagesGoForwardAndBackWithTheirDots() throws Exception {
        StubServer.start();
        WelcomeActivity guide = guide();
        SplashViewPager pager = pager(guide);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals(2, selectedDot(guide));
        assertNotNull(ReportSenderTest.sent("welc", "guide_2"));
        TextView disclaimer = endPageView(guide, R.id.disclaimer);
        assertTrue(disclaimer.getText().toString().startsWith("使用超级ROOT获取ROOT权限"));

        guide.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selectedDot(guide));
        guide.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selectedDot(guide));
        assertFalse(guide.isFinishing());
    }

    @Test
    public void enterSavesTheWizardVersionAndLoadsThePermissions() throws Exception {
        PermStoreTest.install("com.example.camera", 10091, "android.permission.CAMERA");
        WelcomeActivity guide = guide();
        endPageView(guide, R.id.enter_home).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(1, PrefsStore.getWizardVersion(mContext));

        final java.io.File db = mContext.getDatabasePath("perm.db");
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return db.exists();
            }
        }));
        // init holds the store's lock while it runs: this waits for it to end.
        assertNotNull(PermStore.getEntry(mContext, 10091));

        Intent next = launch();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        WelcomeActivity guide = guide();
        endPageView(guide, R.id.user_plan).performClick();
        ShadowActivity.IntentForResult next = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(UserAgreementActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(0, next.requestCode);
        assertFalse(guide.isFinishing());
    }

    @Test
    public void privacyLinkOpensTheWebPageWithItsTitleAndAddress() {
        WelcomeActivity guide = guide();
        endPageView(guide, R.id.privacy_policy).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());

        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, next).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tab_top_sigle_tv)).getText().toString());
        assertEquals("https://policy.example/duty/wise/wise_secretright.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void backOnTheFirstPageClosesTheGuideAndTheHomeScreen() {
        WelcomeActivity guide = guide();
        guide.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(guide.isFinishing());
        assertTrue(mHome.isFinishing());
    }
}
