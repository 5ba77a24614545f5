package com.baidu.superroot.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.MainActivity;
import com.baidu.superroot.R;
import com.baidu.superroot.UiWait;
import com.baidu.superroot.service.SuperRootService;
import com.baidu.superroot.common.CommonMethods;
import com.daldato.superuser.appmanager.AppManager;
import com.daldato.superuser.appmanager.PackageChangeReceiver;
import com.daldato.superuser.perm.PermDetailActivity;
import com.daldato.superuser.perm.PermStore;
import com.daldato.superuser.util.SuConstants;
import dxsu.report.ReportSenderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppManagerSystemFragmentTest {

    private static final String NOTES = "com.example.notes";

    private final File mSuLog = new File(System.getenv("SU_STUB_LOG"));
    private final File mDeny = new File(System.getenv("SU_STUB_LOG") + ".deny");
    private final File mBackupDir = new File(SuConstants.backupDir);
    private Context mContext;
    private File mNotesApk;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mContext = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mBackupDir.mkdirs();
        for (File f : mBackupDir.listFiles()) {
            f.delete();
        }
        new FileOutputStream(mSuLog).close();
        // a system app the phone may do without, one it needs, one with root permissions asked
        // for, a preinstalled app that phone makers put on, and an app the user installed later
        mNotesApk = apk(NOTES, "记事本");
        install(NOTES, "记事本", 10090, ApplicationInfo.FLAG_SYSTEM, 0, mNotesApk.getPath());
        install("com.android.settings", "设置", 10091, ApplicationInfo.FLAG_SYSTEM, 0, null);
        install("com.example.camera", "相机", 10092, ApplicationInfo.FLAG_SYSTEM, 0, null, "android.permission.CAMERA");
        install("com.sina.weibo", "微博", 10093, 0, 0, null);
        install("com.example.user", "用户应用", 10094, 0, System.currentTimeMillis(), null);
        AppManager.getApps();
        PermStore.reload(mContext);
    }

    @After
    public void tearDown() {
        mDeny.delete();
        MainActivity.setRootStateListener(null);
        SuperRootService.isRooting = false;
    }

    private static void install(String pkg, String label, int uid, int flags, long time, String apk,
            String... permissions) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.lastUpdateTime = time;
        pi.requestedPermissions = permissions;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.sourceDir = apk != null ? apk : "/system/app/" + pkg + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** A real apk file of the package (made by aapt), named Notes.apk. */
    private static File apk(String pkg, String label) throws Exception {
        File dir = Files.createTempDirectory("sysapp").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        String xml = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\"><application android:label=\"" + label + "\"/></manifest>";
        Files.write(manifest.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "Notes.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    private AppManagerSystemActivity open(final int rows) throws Exception {
        final AppManagerSystemActivity activity = Robolectric.buildActivity(AppManagerSystemActivity.class).setup().get();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list(activity).getChildCount() == rows;
            }
        }));
        return activity;
    }

    private static ListView list(AppManagerSystemActivity activity) {
        return (ListView) activity.findViewById(R.id.system_apps_list);
    }

    /** The row whose title is the text. */
    private static View row(AppManagerSystemActivity activity, String title) {
        ListView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.sysappconstrict_list_item_textview_title))) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String suLog() throws Exception {
        return new String(Files.readAllBytes(mSuLog.toPath()), StandardCharsets.UTF_8);
    }

    private static boolean waitFor(UiWait.Check check) throws Exception {
        return UiWait.until(check);
    }

    /** Taps the row's button and confirms the dialog it opens. */
    private static void confirm(View row) {
        row.findViewById(R.id.action_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_dialog_positive).performClick();
    }

    @Test
    public void homeEntryListsTheSystemAppsWithSizeAndAdvice() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_app_manager).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppManagerSystemActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(ReportSenderTest.sent("home_page", "apm_bc"));

        // 4 apps (the later user app is not listed), the backups line
        AppManagerSystemActivity activity = open(5);
        View notes = row(activity, "记事本");
        assertEquals("占用空间：" + CommonMethods.getFileLength(mNotesApk.length()),
                text(notes, R.id.sysappconstrict_list_item_textview_size));
        assertEquals(View.GONE, notes.findViewById(R.id.advice_to_keep).getVisibility());
        assertEquals("系统需要此应用，建议保留", text(row(activity, "设置"), R.id.advice_to_keep));
        assertEquals("微博为手机预装应用，可放心卸载", text(row(activity, "微博"), R.id.advice_to_keep));
        assertEquals("已备份的应用（0）", text(list(activity).getChildAt(4), R.id.sysappconstrict_list_item_textview_title));
        assertEquals(View.GONE, activity.findViewById(R.id.root_manage_card).getVisibility());
        assertNotNull(ReportSenderTest.sent("root", "ap"));
    }

    @Test
    public void uninstallBacksUpTheAppAndRemovesItWithRoot() throws Exception {
        final AppManagerSystemActivity activity = open(5);
        confirm(row(activity, "记事本"));
        // the apk lies outside /system here, so it is taken for an update: that is removed first,
        // then the system copy is backed up and deleted
        final String path = mNotesApk.getPath();
        final String mount = path.substring(0, path.indexOf('/', 1));
        assertTrue(waitFor(new UiWait.Check() {
            @Override
            public boolean done() {
                return ShadowToast.showedToast("记事本卸载失败");
            }
        }));
        assertEquals("pm uninstall '" + NOTES + "'\nexit\n"
                + "mount -o remount,rw " + mount + "\nexit\n"
                + "rm -f '" + path + "'\nexit\n"
                + "pm uninstall '" + NOTES + "'\nexit\n"
                + "mount -o remount,ro " + mount + "\nexit\n", suLog().replaceAll("id\nexit\n", ""));
        assertEquals(path, new String(Files.readAllBytes(new File(mBackupDir, "Notes.ini").toPath()), "UTF-8"));
        assertEquals(mNotesApk.length(), new File(mBackupDir, "Notes.apk").length());

        // the system tells that the app is gone (Robolectric's manifest receivers drop the data
        // scheme, so the broadcast is handed to the receiver): the list shows its backup instead
        shadowOf(mContext.getPackageManager()).deletePackage(NOTES);
        new PackageChangeReceiver().onReceive(mContext,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + NOTES)));
        assertTrue(waitFor(new UiWait.Check() {
            @Override
            public boolean done() {
                ListView list = list(activity);
                return list.getChildCount() == 5 && ShadowToast.showedToast("记事本已卸载") && "已备份的应用（1）"
                        .equals(text(list.getChildAt(3), R.id.sysappconstrict_list_item_textview_title));
            }
        }));
        assertEquals("记事本", text(list(activity).getChildAt(4), R.id.sysappconstrict_list_item_textview_title));
        assertNotNull(ReportSenderTest.sent("d_ap", NOTES));
    }

    @Test
    public void restoreCopiesTheBackupBackAndDeletesIt() throws Exception {
        File backup = new File(mBackupDir, "Notes.apk");
        Files.copy(mNotesApk.toPath(), backup.toPath());
        Files.write(new File(mBackupDir, "Notes.ini").toPath(), "/system/app/Notes.apk".getBytes("UTF-8"));
        shadowOf(mContext.getPackageManager()).deletePackage(NOTES);
        AppManagerSystemActivity activity = open(5);

        confirm(row(activity, "记事本"));
        assertTrue(waitFor(new UiWait.Check() {
            @Override
            public boolean done() {
                return ShadowToast.showedToast("记事本已恢复，重启手机后生效");
            }
        }));
        assertTrue(suLog().contains("mount -o remount,rw /system\nexit\n"
                + "cat '" + backup.getPath() + "' > '/system/app/Notes.apk' && chmod 644 '/system/app/Notes.apk'\nexit\n"
                + "mount -o remount,ro /system\n"));
        assertTrue(waitFor(new UiWait.Check() {
            @Override
            public boolean done() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        assertFalse(backup.exists());
    }

    @Test
    public void rowOpensThePermissionDetailOrTheSystemPage() throws Exception {
        AppManagerSystemActivity activity = open(5);
        row(activity, "相机").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10092, detail.getIntExtra("extra.uid", -1));

        row(activity, "设置").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.android.settings", page.getDataString());
    }

    @Test
    public void withoutRootTheScreenOffersRootAndRemovesNothing() throws Exception {
        mDeny.createNewFile();
        final AppManagerSystemActivity activity = open(5);
        final View card = activity.findViewById(R.id.root_manage_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unroot_cover_layout).getVisibility());

        confirm(row(activity, "记事本"));
        assertTrue(waitFor(new UiWait.Check() {
            @Override
            public boolean done() {
                return ShadowToast.showedToast("没有ROOT权限，请先在" + activity.getString(R.string.app_name) + "中获取ROOT");
            }
        }));
        assertEquals("", suLog());

        // the phone is rooted from the card
        mDeny.delete();
        activity.findViewById(R.id.card_button).performClick();
        assertTrue(waitFor(new UiWait.Check() {
            @Override
            public boolean done() {
                return card.getVisibility() == View.GONE;
            }
        }));
    }
}
