package com.baidu.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.R;
import com.daldato.optimizer.ui.AppResources.IdResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YellowPageEntriesTest {

    /** The system's screen that asks for permissions. */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YellowPageData.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A row of the list as its adapter makes it (headers and footers counted). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The bank category, opened from its cell on the yellow-page home. */
    private YellowPageItemsActivity openBanks() throws Exception {
        YellowPageMainActivity home = YellowPageMainActivityTest.start(null);
        YellowPageMainActivityTest.cell(home, 3).findViewById(IdResources.yp_item).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YellowPageItemsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YellowPageItemsActivity.class, intent).setup().get();
    }

    /** The detail of a bank, opened from its row. */
    private YellowPageItemDetailActivity openBank(int position) throws Exception {
        YellowPageItemsActivity items = openBanks();
        ListView list = (ListView) items.findViewById(IdResources.yp_item_list);
        row(list, position).findViewById(IdResources.yp_item_layout).performClick();
        Intent intent = shadowOf(items).getNextStartedActivity();
        assertEquals(YellowPageItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YellowPageItemDetailActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListsItsEntries() throws Exception {
        YellowPageItemsActivity items = openBanks();
        assertEquals("银行", ((TextView) items.findViewById(IdResources.tab_top_sigle_tv)).getText().toString());
        ListView list = (ListView) items.findViewById(IdResources.yp_item_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("东方银行", text(row(list, 0), IdResources.yp_item_name));
        assertEquals("海湾银行", text(row(list, 2), IdResources.yp_item_name));

        items.findViewById(IdResources.title_back_layout).performClick();
        assertTrue(items.isFinishing());
    }

    @Test
    public void entryDetailListsItsNumbersAndDialsOneOnceCallsAreAllowed() throws Exception {
        YellowPageItemDetailActivity detail = openBank(0);
        ListView list = (ListView) detail.findViewById(IdResources.yp_item_detail_list);
        // the header (icon and name), two numbers, the web link
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("东方银行", text(row(list, 0), IdResources.yp_item_name));
        assertEquals("客服热线", text(row(list, 1), IdResources.yp_item_title));
        assertEquals("900-0001", text(row(list, 1), IdResources.yp_item_subtitle));
        assertEquals("400-000-0402", text(row(list, 2), IdResources.yp_item_subtitle));

        String[] call = {Manifest.permission.CALL_PHONE};
        row(list, 2).findViewById(IdResources.item_layout).performClick();
        assertEquals(Arrays.asList(call), Arrays.asList(shadowOf(detail).getLastRequestedPermission().requestedPermissions));
        assertEquals(ASK, shadowOf(detail).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(call);
        detail.onRequestPermissionsResult(1, call, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0402", dial.getDataString());

        // allowed now: a tap calls at once
        row(list, 1).findViewById(IdResources.item_layout).performClick();
        assertEquals("tel:900-0001", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void callsDeniedForGoodSendTheUserToTheSettings() throws Exception {
        YellowPageItemDetailActivity detail = openBank(0);
        ListView list = (ListView) detail.findViewById(IdResources.yp_item_detail_list);
        row(list, 1).findViewById(IdResources.item_layout).performClick();
        String[] call = {Manifest.permission.CALL_PHONE};
        assertEquals(ASK, shadowOf(detail).getNextStartedActivity().getAction());
        detail.onRequestPermissionsResult(1, call, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(1, shadowOf(detail).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void entryWebLinkOpensInTheAppsBrowserScreen() throws Exception {
        YellowPageItemDetailActivity detail = openBank(0);
        ListView list = (ListView) detail.findViewById(IdResources.yp_item_detail_list);
        View link = row(list, 3);
        assertEquals("网上银行", text(link, IdResources.yp_item_title));
        link.findViewById(IdResources.item_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(WebBrowserActivity.EXTRA_URL);
        assertTrue(url, url.endsWith("/yellowpage/site/dongfang"));

        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        assertEquals("网上银行", ((TextView) web.findViewById(IdResources.tab_top_sigle_tv)).getText().toString());
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(IdResources.webview)).getLastLoadedUrl());
        web.findViewById(IdResources.title_back_layout).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void entryWithoutWebLinkHasNoLinkRow() throws Exception {
        YellowPageItemDetailActivity detail = openBank(1);
        ListView numbers = (ListView) detail.findViewById(IdResources.yp_item_detail_list);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("900-0011", text(row(numbers, 1), IdResources.yp_item_subtitle));
    }
}
