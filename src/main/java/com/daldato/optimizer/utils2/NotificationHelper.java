package com.daldato.optimizer.utils2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.baidu.superroot.R;

/**
 * Makes an empty notification for the caller to fill; from Android 8 on it belongs to the given
 * channel, which is made (named after the app) the first time.
 */
public class NotificationHelper {

    public static Notification createNotification(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new Notification.Builder(context, channelId).build();
    }
}
