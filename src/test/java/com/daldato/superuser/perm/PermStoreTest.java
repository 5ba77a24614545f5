package com.daldato.superuser.perm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermStoreTest {

    /** Installs a package of the uid that requests the permissions. */
    public static void install(String pkg, int uid, String... permissions) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.requestedPermissions = permissions;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        pi.applicationInfo.name = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @Test
    public void storeBuildsEntriesFromRequestedPermissionsAndKeepsChoices() {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.camera", 10071, "android.permission.CAMERA", "android.permission.READ_CONTACTS");
        install("com.example.plain", 10072, "android.permission.VIBRATE");
        PermStore.reload(context);

        PermEntry entry = PermStore.getEntry(context, 10071);
        assertEquals(1, entry.getPermLevel(32));
        assertEquals(1, entry.getPermLevel(8));
        assertEquals(0, entry.getPermLevel(14));
        assertNull(PermStore.getEntry(context, 10072));

        entry.setPermLevel(32, 2);
        PermStore.savePermEntry(context, entry, true, false);
        PermStore.reload(context);
        assertEquals(2, PermStore.getEntry(context, 10071).getPermLevel(32));
        assertEquals(1, PermStore.getEntry(context, 10071).getPermLevel(8));

        shadowOf(context.getPackageManager()).removePackage("com.example.camera");
        PermStore.reload(context);
        assertNull(PermStore.getEntry(context, 10071));
    }
}
