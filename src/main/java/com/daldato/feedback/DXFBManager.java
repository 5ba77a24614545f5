package com.daldato.feedback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import com.daldato.feedback.model.FeedBackTopic;

/**
 * The feedback client's background work: the alarm that checks for replies, and the check
 * itself, which fetches the user's topics (with their unread-reply flags) into the local store.
 */
public class DXFBManager {

    private static DXFBManager sInstance;

    private final Context mContext;

    private DXFBManager(Context context) {
        mContext = context;
    }

    public static synchronized DXFBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DXFBManager(app);
        }
        return sInstance;
    }

    /** Sends the broadcast action to DXFBReceiver at triggerTime (wall clock). */
    public void setCheckUpdateAlarm(long triggerTime, String action) {
        Intent intent = new Intent(action).setClass(mContext, DXFBReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, triggerTime, pi);
    }

    public void checkUpdate(Context context) {
        DXFBManagerMulti.getInstance(context).getTopicsByPageNumber(0, 1,
                new DXFBManagerMulti.FeedBackTopicOperationCallBack() {
                    @Override
                    public void onResult(int requestId, int resultCode, ArrayList<FeedBackTopic> topics) {
                        // the store has the topics now; nothing else to do
                    }
                });
    }
}
