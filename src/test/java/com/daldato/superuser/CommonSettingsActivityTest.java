package com.daldato.superuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
import com.daldato.appupdate.AppUpdateProvider;
import com.daldato.appupdate.UpdateConfig;
import com.daldato.widgets.DxPreference;

import dxsu.report.ReportSenderTest;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonSettingsActivityTest {

    private final File suLog = new File(System.getenv("SU_STUB_LOG"));
    private final File suDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppUpdateProvider.class, UpdateConfig.AUTHORITY);
        StubServer.start();
        StubServer.clearReceived();
        suLog.delete();
        suDeny.delete();
    }

    @After
    public void tearDown() {
        suDeny.delete();
    }

    private CommonSettingsActivity start() {
        return Robolectric.buildActivity(CommonSettingsActivity.class,
                new Intent(app, CommonSettingsActivity.class)).setup().get();
    }

    private static boolean marked(CommonSettingsActivity activity, int id) {
        return ((DxPreference) activity.findViewById(id)).getCompoundDrawables()[2] != null;
    }

    private String suCommands() throws Exception {
        return suLog.exists() ? new String(Files.readAllBytes(suLog.toPath()), "UTF-8") : "";
    }

    private boolean suReceived(final String command) throws Exception {
        return UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                try {
                    return suCommands().contains(command);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Test
    public void updateCheckTellsNoneNewerThenOffersTheNewerVersion() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        CommonSettingsActivity activity = start();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tab_top_sigle_tv)).getText().toString());
        activity.findViewById(R.id.set_update).performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return ShadowToast.showedToast("超级ROOT已是最新版本");
            }
        }));
        assertFalse(marked(activity, R.id.set_update));

        // the installed version is older than the server's: the new version is offered
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        activity.findViewById(R.id.set_update).performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新版本：1.1", ((TextView) offer.findViewById(R.id.ugd_vsn)).getText().toString());
        assertTrue(marked(activity, R.id.set_update));
        assertFalse(marked(activity, R.id.del_set));
        assertEquals(2, StubServer.received("/zeus/upgrade").size());

        // the offer kept is shown again at once, without asking the server
        offer.dismiss();
        activity.findViewById(R.id.set_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, StubServer.received("/zeus/upgrade").size());
        assertTrue(marked(start(), R.id.set_update));
    }

    @Test
    public void uninstallWithRootGoesThroughSu() throws Exception {
        CommonSettingsActivity activity = start();
        activity.findViewById(R.id.del_set).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("卸载提示", ((TextView) confirm.findViewById(R.id.common_dialog_title)).getText().toString());
        confirm.findViewById(R.id.common_dialog_positive).performClick();
        assertTrue(suReceived("pm uninstall com.baidu.superroot"));
        assertEquals("jx_dl", ReportSenderTest.sent("root").getString("label"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a phone with the system's Superuser.apk: it goes too, with the app's data
        Method withRoot = CommonSettingsActivity.class.getDeclaredMethod("uninstallWithRoot", boolean.class);
        withRoot.setAccessible(true);
        suLog.delete();
        withRoot.invoke(activity, true);
        assertEquals("mount -o remount,rw /system\nrm /system/app/Superuser.apk\n"
                + "rm -r /data/data/com.baidu.superroot\nmount -o remount,ro /system\n"
                + "pm uninstall com.baidu.superroot\n", suCommands().replaceAll("(?m)^exit\n", ""));
    }

    @Test
    public void uninstallWithoutRootAsksAndroid() throws Exception {
        suDeny.createNewFile();
        final CommonSettingsActivity activity = start();
        activity.findViewById(R.id.del_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        final Intent[] started = new Intent[1];
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        assertEquals(Intent.ACTION_DELETE, started[0].getAction());
        assertEquals("package:com.baidu.superroot", started[0].getDataString());
        assertFalse(suCommands().contains("pm uninstall"));
    }
}
