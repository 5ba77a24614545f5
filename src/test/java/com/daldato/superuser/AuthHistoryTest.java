package com.daldato.superuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.superroot.UiWait;

import dxsu.history.AuthHistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AuthHistoryTest {

    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, 5, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void historyShowsTheRequestsByDayAndClearsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthHistoryStore.add(context, 10061, "终端", "id", true, at(1, 9));
        AuthHistoryStore.add(context, 10062, "备份", "ls", true, at(2, 10));
        AuthHistoryStore.add(context, 10062, "备份", "rm", false, at(2, 11));

        ActivityController<AuthHistory> controller = Robolectric.buildActivity(AuthHistory.class).setup();
        final AuthHistory activity = controller.get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return list.getExpandableListAdapter() != null;
            }
        }));
        // newest day first, with its allowed and denied counts; the top strip names the app asking most
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View day = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("2026-03-02", ((TextView) day.findViewById(R.id.auth_day)).getText().toString());
        assertEquals("1", ((TextView) day.findViewById(R.id.auth_confirm_num)).getText().toString());
        assertEquals("1", ((TextView) day.findViewById(R.id.auth_reject_num)).getText().toString());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("11:05", ((TextView) row.findViewById(R.id.hour)).getText().toString());
        assertEquals(context.getString(R.string.deny), ((TextView) row.findViewById(R.id.auth_recomd)).getText().toString());
        assertEquals("备份", ((TextView) activity.findViewById(R.id.app_name1)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.app_auth_num1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.app_icon_layout3).getVisibility());

        activity.findViewById(R.id.title_right_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.baidu.superroot.R.id.common_dialog_positive).performClick();
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        }));
        assertTrue(AuthHistoryStore.getHistories(context, 0).isEmpty());
        assertEquals(View.GONE, list.getVisibility());
    }
}
