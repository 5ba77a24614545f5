package com.baidu.superroot.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
import com.baidu.yellowpage.WebBrowserActivity;
import com.baidu.superroot.config.Preferences;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.ufosdk.UfoSDK;
import com.daldato.appupdate.AppUpdateProvider;
import com.daldato.appupdate.UpdateConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dxsu.report.ReportSenderTest;
import stubserver.StubServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private Application app;
    private final File suDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppUpdateProvider.class, UpdateConfig.AUTHORITY);
        StubServer.start();
        StubServer.clearReceived();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no root: a newer version is offered, not installed silently
        suDeny.createNewFile();
    }

    @After
    public void tearDown() throws Exception {
        suDeny.delete();
        SuperRootService.isRooting = false;
        AboutActivity.mIsStopCheckUpgrade = false;
        StubServer.start();
    }

    private AboutActivity about() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Presses "check update" and waits until the check has ended (the button is back). */
    private void checkUpdate(final AboutActivity about) throws Exception {
        about.findViewById(R.id.btn_ab_ugd).performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return about.findViewById(R.id.btn_ab_ugd).isEnabled();
            }
        }));
    }

    @Test
    public void homeEntryOpensAboutWithTheVersion() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened on its start
        }
        home.findViewById(R.id.home_settings).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertEquals("超级ROOT v1.0", text(about.findViewById(R.id.tv_ab_vsn)));
        assertEquals("关于超级ROOT", text(about.findViewById(R.id.tab_top_sigle_tv)));
        assertEquals("st_bc", ReportSenderTest.sent("home_page", "st_bc").getString("label"));
    }

    @Test
    public void checkUpdateOffersTheNewerVersionOfTheServer() throws Exception {
        AboutActivity about = about();
        checkUpdate(about);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.isShowing() && latest.findViewById(R.id.ugd_vsn) != null;
            }
        }));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新版本：1.1", text(offer.findViewById(R.id.ugd_vsn)));
        assertEquals("修复已知问题，提升稳定性", text(offer.findViewById(R.id.ugd_desc)));
        assertEquals("1.1", new Preferences(app).getUgdVsn());
        assertEquals(1, StubServer.received("/zeus/upgrade").size());

        offer.findViewById(R.id.ugd_btn).performClick();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !"suroot.intent.action.ugd.commit".equals(started.getAction()));
        assertEquals(SuperRootService.class.getName(), started.getComponent().getClassName());
        assertFalse(offer.isShowing());
    }

    @Test
    public void checkUpdateSaysLatestOrNoConnectionAndWaitsWhileRooting() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AboutActivity about = about();
        checkUpdate(about);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return "超级ROOT已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        }));

        StubServer.stop();
        checkUpdate(about);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return "网络连接中断，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
            }
        }));

        StubServer.start();
        StubServer.clearReceived();
        SuperRootService.isRooting = true;
        about.findViewById(R.id.btn_ab_ugd).performClick();
        assertEquals("正在获取ROOT权限，请完成后再检查更新", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.received("/zeus/upgrade").isEmpty());
    }

    @Test
    public void userExperienceSwitchKeepsItsState() {
        AboutActivity about = about();
        ImageView ue = (ImageView) about.findViewById(R.id.btn_ue);
        assertEquals(R.drawable.switch_on, shadowOf(ue.getDrawable()).getCreatedFromResId());
        ue.performClick();
        Preferences pref = new Preferences(app);
        assertFalse(pref.getUEState());
        assertEquals(0, pref.get100702039Status());

        ue = (ImageView) about().findViewById(R.id.btn_ue);
        assertEquals(R.drawable.switch_off, shadowOf(ue.getDrawable()).getCreatedFromResId());
        ue.performClick();
        assertTrue(pref.getUEState());
        assertEquals(1, pref.get100702039Status());
    }

    @Test
    public void rowsOpenFaqFeedbackAgreementAndPrivacy() {
        AboutActivity about = about();
        about.findViewById(R.id.layout_instruction).performClick();
        Intent faq = shadowOf(about).getNextStartedActivity();
        assertEquals(UfoSDK.ACTION_FAQ, faq.getAction());
        assertEquals(0, faq.getIntExtra("feedback_channel", -1));
        about.findViewById(R.id.layout_feedback).performClick();
        assertEquals(UfoSDK.ACTION_FEEDBACK_INPUT, shadowOf(about).getNextStartedActivity().getAction());

        about.findViewById(R.id.layout_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(page.findViewById(R.id.tab_top_sigle_tv)));
        assertTrue(text(page.findViewById(R.id.setting_page_text)).startsWith("欢迎使用超级ROOT"));

        about.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("webview_title"));
        assertTrue(privacy.getStringExtra("webview_url").startsWith("https://"));
    }

    @Test
    public void feedbackFormPostsTheTopicAndAnEmptyOneIsRefused() throws Exception {
        final FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        form.findViewById(R.id.feedback_send).performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return "请先填写反馈内容".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(StubServer.received("/feedback/").isEmpty());

        ((EditText) form.findViewById(R.id.feedback_text)).setText("检查更新后没有提示");
        form.findViewById(R.id.feedback_send).performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return form.isFinishing();
            }
        }));
        assertEquals(1, StubServer.received("/feedback/topic").size());
        assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
    }
}
