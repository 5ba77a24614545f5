package com.daldato.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.superroot.common.DXReportUtil;
import com.daldato.baselibrary.LibraryConfig;
import com.daldato.feedback.model.FeedBackReply;
import com.daldato.feedback.model.FeedBackTopic;
import com.daldato.feedback.provider.FeedbackProvider;
import com.daldato.feedback.provider.helper.FeedbackContract;
import com.daldato.feedback.util.DXFBConstants;
import com.daldato.feedback.util.LongPreferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DXFBManagerMultiTest {

    private Context context;
    private DXFBManagerMulti manager;

    /** The results handed to a callback: request id, result code, list. */
    private final List<Object[]> results = new ArrayList<Object[]>();

    private final DXFBManagerMulti.FeedBackTopicOperationCallBack topics =
            new DXFBManagerMulti.FeedBackTopicOperationCallBack() {
                @Override
                public void onResult(int requestId, int resultCode, ArrayList<FeedBackTopic> list) {
                    results.add(new Object[] {requestId, resultCode, list});
                }
            };

    private final DXFBManagerMulti.FeedBackReplyOperationCallBack replies =
            new DXFBManagerMulti.FeedBackReplyOperationCallBack() {
                @Override
                public void onResult(int requestId, int resultCode, ArrayList<FeedBackReply> list) {
                    results.add(new Object[] {requestId, resultCode, list});
                }
            };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(FeedbackProvider.class).create(LibraryConfig.FEEDBACK_AUTHORITY);
        resetManager();
        StubServer.start();
        manager = DXFBManagerMulti.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        StubServer.start();
        resetManager();
    }

    private static void resetManager() throws Exception {
        Field f = DXFBManagerMulti.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for the next callback result. */
    private Object[] next() throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback", !results.isEmpty());
        return results.remove(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> list(Object[] result) {
        return (ArrayList<T>) result[2];
    }

    @Test
    public void topicIsPostedAndItsRepliesReadBack() throws Exception {
        DXReportUtil.getInstance().feedback(context, 7, "13800000000", "授权后应用仍然闪退", topics);
        Object[] posted = next();
        assertEquals(7, posted[0]);
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_OK, posted[1]);

        manager.getTopicsByPageNumber(1, 1, topics);
        Object[] page = next();
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_OK, page[1]);
        FeedBackTopic topic = DXFBManagerMultiTest.<FeedBackTopic>list(page).get(0);
        assertEquals("授权后应用仍然闪退", topic.getContent());

        manager.insertNewReply(2, new FeedBackReply(topic.getFeedBackId(), "重启后也一样"), replies);
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_OK, next()[1]);

        manager.getReplyByPageNumber(3, 1, topic, replies);
        Object[] read = next();
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_OK, read[1]);
        assertEquals("重启后也一样", DXFBManagerMultiTest.<FeedBackReply>list(read).get(0).getContent());
        assertEquals(1, manager.getReplyByPageNumberFromLocal(1, topic).size());
    }

    @Test
    public void emptyTopicIsRefusedAndUnreachableServerLeavesTheKeptPage() throws Exception {
        StubServer.clearReceived();
        manager.insertNewFeedBackTopic(1, new FeedBackTopic(""), null, null, topics);
        assertEquals(DXFBManagerMulti.OPERATION_CALl_BACK_RESULT_ERROR_PARAM, next()[1]);
        assertTrue(StubServer.received("/feedback/").isEmpty());

        manager.insertNewFeedBackTopic(1, new FeedBackTopic("无法获取root"), null, null, topics);
        next();
        manager.getTopicsByPageNumber(1, 1, topics);
        next();

        StubServer.stop();
        manager.insertNewFeedBackTopic(1, new FeedBackTopic("再次反馈"), null, null, topics);
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_NETWORK_ERROR, next()[1]);
        manager.getTopicsByPageNumber(4, 1, topics);
        Object[] cached = next();
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_CACHE, cached[1]);
        assertEquals("无法获取root", DXFBManagerMultiTest.<FeedBackTopic>list(cached).get(0).getContent());
        assertEquals(DXFBManagerMulti.OPERATION_CALL_BACK_RESULT_NO_DATA, next()[1]);
        assertEquals(1, manager.getTopicsByPageNumberFromLocl(1).size());
    }

    @Test
    public void providerServesItsRecords() {
        Uri records = FeedbackContract.Records.recordsUri;
        ContentValues values = new ContentValues();
        values.put("key", "k1");
        Uri row = context.getContentResolver().insert(records, values);

        Cursor c = context.getContentResolver().query(row, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("k1", c.getString(c.getColumnIndex("key")));
        assertEquals("", c.getString(c.getColumnIndex("value")));
        assertTrue(c.getLong(c.getColumnIndex("lastModified")) > 0);
        c.close();
        assertEquals("vnd.android.cursor.item/vnd.daldato.feedback.record", context.getContentResolver().getType(row));

        try {
            context.getContentResolver().query(FeedbackContract.Topics.topicsUri, null, null, null, null);
            throw new AssertionError("unknown table served");
        } catch (IllegalArgumentException expected) {
            // only records are served
        }
    }

    /** The wall-clock alarms set for the time at. */
    private static int checkAlarms(ShadowAlarmManager alarms, long at) {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getType() == AlarmManager.RTC && a.getTriggerAtMs() == at) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void firstUseSchedulesOneCheckThatFetchesTheTopics() throws Exception {
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        long first = LongPreferences.get(context, "first_launch", -1L);
        assertEquals(1, checkAlarms(alarms, first));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        context.sendBroadcast(new Intent(DXFBConstants.ACTION_FIRST_LANUCH).setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, checkAlarms(alarms, first));

        assertNull(manager.getTopicsByPageNumberFromLocl(1));
        manager.insertNewFeedBackTopic(1, new FeedBackTopic("检查回复"), null, null, topics);
        next();
        new DXFBReceiver().onReceive(context, new Intent(DXFBConstants.ACTION_CHECK_UPDATE));
        for (int i = 0; i < 200 && manager.getTopicsByPageNumberFromLocl(1) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("检查回复", manager.getTopicsByPageNumberFromLocl(1).get(0).getContent());
    }
}
