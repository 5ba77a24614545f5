package dxsu.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/** Has RPService try the queued reports again in half an hour, when it found no network. */
public class RetryAlarm {

    private static final int REQUEST = 2;

    public static void schedule(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR,
                PendingIntent.getService(context, REQUEST, ReportUtils.serviceIntent(context, ReportFactory.STATUS_UDC),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
