package dxsu.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/** The daily alarm that has RPService send the queued reports; RPService cancels it while it reports. */
public class PeriodicAlarm {

    private static final int REQUEST = 1;

    public static void schedule(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pending(context));
    }

    public static void cancel(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending(context));
    }

    private static PendingIntent pending(Context context) {
        return PendingIntent.getService(context, REQUEST, ReportUtils.serviceIntent(context, ReportFactory.STATUS_UDC),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
