package com.daldato.superuser.perm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.superuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermDetailActivityTest {

    @Test
    public void detailShowsTheAppsPermissionsAndKeepsAChange() {
        Context context = RuntimeEnvironment.getApplication();
        PermStoreTest.install("com.example.camera", 10091, "android.permission.CAMERA",
                "android.permission.ACCESS_FINE_LOCATION");
        PermStore.reload(context);

        Intent intent = new Intent(context, PermDetailActivity.class).putExtra("extra.uid", 10091);
        PermDetailActivity activity = Robolectric.buildActivity(PermDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("perm_details").getView();
        ListView list = (ListView) page.getChildAt(0);
        assertEquals(2, list.getCount());
        TextView location = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals(context.getString(R.string.perm_location_title), location.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, PermStore.getEntry(context, 10091).getPermLevel(14));
        PermStore.reload(context);
        assertEquals(2, PermStore.getEntry(context, 10091).getPermLevel(14));
    }

    @Test
    public void appWithoutAnEntryClosesWithAToast() {
        Context context = RuntimeEnvironment.getApplication();
        PermStore.reload(context);
        Intent intent = new Intent(context, PermDetailActivity.class).putExtra("extra.uid", 10099);
        PermDetailActivity activity = Robolectric.buildActivity(PermDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.toast_app_uninstalled), ShadowToast.getTextOfLatestToast());
    }
}
