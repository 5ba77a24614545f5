/*
 * Builds an Android Notification through one of three back ends chosen once per builder, then
 * posts it and records its id in shared preferences. At construction the nested Builder picks one
 * of these: a support-library NotificationCompat builder driven only by reflection, a framework
 * Notification.Builder (above API 25 tied to a "notify" channel), or, at or below Honeycomb, a
 * bare Notification whose fields are written directly. Every setter goes through
 * invokeBuilderMethod, which routes the call to whichever back end exists. build() then produces
 * the Notification and wraps the builder in a helper whose notifyManager() posts it. Callers must
 * make all setter calls before build(), since the views and fields are read only then.
 */
package com.baidu.common.notification.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.baidu.common.notification.util.ErrorLogger;
import com.baidu.common.notification.util.NotificationPrefs;
import com.baidu.common.notification.util.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;

public class NotificationCompatHelper {

    private static final String HEIGHT_VERSION_NOTIFICATION_CLAZZ = "android.app.Notification$Builder";
    private static final String CREATE_NOTIFICATION_CHANNEL = "createNotificationChannel";
    private static final String GET_NOTIFICATION_CHANNEL = "getNotificationChannel";
    private static final String NOTIFICATION_CHANNEL_CLASS = "android.app.NotificationChannel";
    private static final String CHANNEL_SET_COLOR_METHOD = "setLightColor";
    private static final String CHANNEL_SET_LOCK_SCREEN_METHOD = "setLockscreenVisibility";
    /**
     * Source of the context, id and notification that notifyManager reads; it reads them from
     * here, not from mNotification.
     */
    private Builder mBuilder;
    /**
     * Snapshot of the builder's notification taken at construction; stays null if the builder
     * produced none.
     */
    private Notification mNotification;

    /**
     * Only Builder.build creates helpers. A null builder leaves both fields null, so notifyManager
     * does nothing and getNotification returns null.
     */
    private NotificationCompatHelper(Builder builder) {
        mBuilder = builder;
        if (mBuilder != null) {
            mNotification = mBuilder.notification;
        } else {
            mNotification = null;
        }
    }

    /**
     * Posts the built notification under the builder's id after adding that id, as a string, to
     * the persisted "alive" set. Does nothing if the builder, the notification service or the
     * notification is null. A preference failure is logged and the notification is still posted.
     */
    public void notifyManager() {
        if (mBuilder != null) {
            NotificationManager notificationManager = (NotificationManager) mBuilder.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager && null != mBuilder.notification) {
                NotificationPrefs prefs = NotificationPrefs.getInstance(mBuilder.context);
                int notificationId = mBuilder.notificationId;
                // Remember the id of the shown notification in the "alive" set.
                try {
                    // Copies the stored set before adding to it, because SharedPreferences forbids
                    // changing the instance getStringSet returns. Example: stored {"3"} and id 7
                    // write {"3","7"}; a repeated id leaves the set unchanged.
                    prefs.aliveIds = new HashSet<>(prefs.preferences.getStringSet("alive", new HashSet<>()));
                    prefs.aliveIds.add(String.valueOf(notificationId));
                    prefs.editor.putStringSet("alive", prefs.aliveIds);
                    // commit() writes synchronously, so the id is persisted before the
                    // notification appears.
                    prefs.editor.commit();
                } catch (Throwable e) {
                    ErrorLogger.logError();
                }
                // Posting with an id already in use replaces that notification rather than adding
                // a second one.
                notificationManager.notify(mBuilder.notificationId, mBuilder.notification);
                new StringBuilder("Build notification complete id=").append(mBuilder.notificationId);
            }
        }
    }

    /**
     * May be null, for example when the compat builder could not be created and build() left the
     * notification unset.
     */
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * useCompat true means every call goes to compatBuilder. False means frameworkBuilder above
     * Honeycomb, or the bare notification at or below it.
     */
    static class Builder {
        private Context context;
        private int notificationId;
        /**
         * Holds title and text only on the pre-Honeycomb path, until build passes them to
         * setLatestEventInfo.
         */
        private Bundle extras = new Bundle();
        private boolean useCompat = false;
        private Notification notification;
        /**
         * Typed as Object because the support class is resolved by name; each reflective setter
         * replaces it with the setter's return value.
         */
        private Object compatBuilder;
        private Notification.Builder frameworkBuilder;
        /**
         * Fixed at construction. setContentIntent and setFullScreenIntent always use this value,
         * not their arguments.
         */
        private PendingIntent contentIntent;
        /**
         * On the framework path these two views are only recorded (at API 21+) and are copied onto
         * the notification in build.
         */
        private RemoteViews headsUpContentView;
        private RemoteViews bigContentView;

        /**
         * context must be assigned before createBuilder, because createBuilder and
         * ensureNotificationChannel read this.context.
         */
        Builder(Context context, int notifycationId, PendingIntent cIntent) {
            this.context = context;
            this.notificationId = notifycationId;
            useCompat = createBuilder(context);
            contentIntent = cIntent;
        }

        final void setTitle(CharSequence title) {
            invokeBuilderMethod("setContentTitle", new Class<?>[]{CharSequence.class}, title);
        }

        final void setText(CharSequence text) {
            invokeBuilderMethod("setContentText", new Class<?>[]{CharSequence.class}, text);
        }

        final void setSmallIcon(int icon) {
            invokeBuilderMethod("setSmallIcon", new Class<?>[]{int.class}, icon);
        }

        final void setLargeIcon(Bitmap icon) {
            invokeBuilderMethod("setLargeIcon", new Class<?>[]{Bitmap.class}, icon);
        }

        final void setContentView(RemoteViews views) {
            invokeBuilderMethod("setContent", new Class<?>[]{RemoteViews.class}, views);
        }

        final void setBigContentView(RemoteViews views) {
            invokeBuilderMethod("setCustomBigContentView", new Class<?>[]{RemoteViews.class}, views);
        }

        final void setAutoCancel(boolean cancel) {
            invokeBuilderMethod("setAutoCancel", new Class<?>[]{boolean.class}, cancel);
        }

        final void setShowWhen(boolean cancel) {
            invokeBuilderMethod("setShowWhen", new Class<?>[]{boolean.class}, cancel);
        }

        final void setPriority(int priority) {
            invokeBuilderMethod("setPriority", new Class<?>[]{int.class}, priority);
        }

        final void setTicker(CharSequence ticker) {
            invokeBuilderMethod("setTicker", new Class<?>[]{CharSequence.class}, ticker);
        }

        final void setDeleteIntent(PendingIntent intent) {
            invokeBuilderMethod("setDeleteIntent", new Class<?>[]{PendingIntent.class}, intent);
        }

        /**
         * With false nothing is set. With true the stored content intent doubles as the
         * full-screen intent.
         */
        final void setFullScreenIntent(boolean highPriority) {
            if (highPriority) {
                invokeBuilderMethod("setFullScreenIntent", new Class<?>[]{PendingIntent.class, boolean.class}, contentIntent, true);
            }
        }

        /**
         * Skipped when no content intent was supplied, so no click target is set.
         */
        final void setContentIntent() {
            if (null != contentIntent) {
                invokeBuilderMethod("setContentIntent", new Class<?>[]{PendingIntent.class}, contentIntent);
            }
        }

        /**
         * On the pre-Honeycomb path the value is OR-ed into the existing defaults instead of
         * replacing them.
         */
        final void setDefaults(int defaults) {
            invokeBuilderMethod("setDefaults", new Class<?>[]{int.class}, defaults);
        }

        /**
         * Builds a support BigTextStyle with its no-argument constructor and hands it to setStyle.
         * Only the compat path acts on it, since the other paths in invokeBuilderMethod have no
         * setStyle branch. A missing support class is logged and ignored.
         */
        final void applyBigTextStyle() {
            try {
                Class<?> styleClass = Class.forName("android.support.v4.app.NotificationCompat$Style");
                Class<?> bigStyleClass = Class.forName("android.support.v4.app.NotificationCompat$BigTextStyle");
                Constructor<?> constructor = ReflectUtils.getConstructor(bigStyleClass);
                invokeBuilderMethod("setStyle", new Class<?>[]{styleClass}, constructor.newInstance());
            } catch (Throwable e) {
                ErrorLogger.logError();
            }
        }

        /**
         * The framework path applies the group only on API 24 and above.
         */
        public void setGroup(String group) {
            invokeBuilderMethod("setGroup", new Class<?>[]{String.class}, group);
        }

        final void setHeadsUpContentView(RemoteViews views) {
            invokeBuilderMethod("setCustomHeadsUpContentView", new Class<?>[]{RemoteViews.class}, views);
        }

        /**
         * On the compat path it calls the support build() reflectively; with a null compatBuilder
         * the notification stays null. Otherwise it uses getNotification() or, on old platforms,
         * setLatestEventInfo on the Notification made by createBuilder. It then copies the stored
         * big and heads-up views. Reflection failures propagate to the caller.
         */
        final NotificationCompatHelper build() throws Throwable {
            new StringBuilder("Need reflection ").append(useCompat);
            if (useCompat) {
                Class<?> compatBuClazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
                Method method = ReflectUtils.getMethod(compatBuClazz, "build");
                if (null != compatBuilder) {
                    notification = (Notification) method.invoke(compatBuilder);
                }
            } else {
                // Uses the same Honeycomb test as createBuilder, so on the non-compat path
                // frameworkBuilder exists here exactly when this branch runs.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    notification = frameworkBuilder.getNotification();
                } else {
                    Method method = ReflectUtils.getMethod(Notification.class, "setLatestEventInfo",
                            Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    method.setAccessible(true);
                    // Title and text come from extras, so they are null if setTitle or setText was
                    // never called.
                    method.invoke(notification, context, extras.getCharSequence("title")
                            , extras.getCharSequence("text"), contentIntent);
                }
                // Assigned after the notification exists because the framework path kept these
                // views out of the builder.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && null != bigContentView) {
                    notification.bigContentView = bigContentView;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != headsUpContentView) {
                    notification.headsUpContentView = headsUpContentView;
                }
            }
            // The helper copies the notification as it stands now; later changes to this builder
            // do not reach it.
            NotificationCompatHelper notificationCompatHelper = new NotificationCompatHelper(this);
            return notificationCompatHelper;
        }

        // Forwards a builder call to the support builder by reflection, or applies it to the
        // framework builder or, on old platforms, directly to the notification.
        final void invokeBuilderMethod(String methodName, Class<?>[] argsClazz, Object... args) {
            new StringBuilder("sdk=").append(Build.VERSION.SDK_INT).append(" method_name=").append(methodName);
            if (argsClazz.length > 0 && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    new StringBuilder("argsClazz[").append(i).append("]=").append(argsClazz[i].getCanonicalName());
                    new StringBuilder("args[").append(i).append("]=").append(String.valueOf(args[i]));
                }
            }
            // Looks up the method by name and exact parameter types on the support builder, so
            // argsClazz must match the support signature. The return value becomes the new
            // compatBuilder. Any failure is logged and the call is dropped.
            if (useCompat) {
                try {
                    Class<?> compatBuClazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
                    if (null != compatBuilder) {
                        Method method = ReflectUtils.getMethod(compatBuClazz, methodName, argsClazz);
                        method.setAccessible(true);
                        compatBuilder = method.invoke(compatBuilder, args);
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError();
                }
            } else {
                // Dispatches on the method name. Names without a branch here, such as setPriority,
                // setTicker and setStyle, are ignored on this path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    if (null != frameworkBuilder) {
                        if ("setContentTitle".equals(methodName)) {
                            frameworkBuilder.setContentTitle((CharSequence) args[0]);
                        } else if ("setContentText".equals(methodName)) {
                            frameworkBuilder.setContentText((CharSequence) args[0]);
                        } else if ("setAutoCancel".equals(methodName)) {
                            frameworkBuilder.setAutoCancel((boolean) args[0]);
                        } else if ("setOngoing".equals(methodName)) {
                            frameworkBuilder.setOngoing((boolean) args[0]);
                        } else if ("setSmallIcon".equals(methodName)) {
                            frameworkBuilder.setSmallIcon((int) args[0]);
                        } else if ("setLargeIcon".equals(methodName)) {
                            frameworkBuilder.setLargeIcon((Bitmap) args[0]);
                        } else if ("setShowWhen".equals(methodName)) {
                            // Each gated branch is skipped silently below its API level, leaving
                            // the builder's default.
                            if (Build.VERSION.SDK_INT >= 17) {
                                frameworkBuilder.setShowWhen((boolean) args[0]);
                            }
                        } else if ("setContent".equals(methodName)) {
                            frameworkBuilder.setContent((RemoteViews) args[0]);
                        } else if ("setProgress".equals(methodName)) {
                            if (Build.VERSION.SDK_INT >= 14) {
                                frameworkBuilder.setProgress((int) args[0], (int) args[1], (boolean) args[2]);
                            }
                        } else if ("setFullScreenIntent".equals(methodName)) {
                            if (Build.VERSION.SDK_INT >= 22) {
                                frameworkBuilder.setFullScreenIntent((PendingIntent) args[0], (boolean) args[1]);
                            }
                        } else if ("setDefaults".equals(methodName)) {
                            frameworkBuilder.setDefaults((int) args[0]);
                        } else if ("setContentIntent".equals(methodName)) {
                            // Uses the stored content intent; args is not read.
                            frameworkBuilder.setContentIntent(contentIntent);
                        } else if ("setCustomBigContentView".equals(methodName)) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                // Kept in a field instead of going to the builder; build assigns
                                // it to the notification.
                                bigContentView = (RemoteViews) args[0];
                            }
                        } else if ("setCustomHeadsUpContentView".equals(methodName)) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                headsUpContentView = (RemoteViews) args[0];
                            }
                        } else if ("setDeleteIntent".equals(methodName)) {
                            frameworkBuilder.setDeleteIntent((PendingIntent) args[0]);
                        } else if ("setGroup".equals(methodName)) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                frameworkBuilder.setGroup((String) args[0]);
                            }
                        }
                    }
                } else {
                    // Old-platform path: writes straight onto the Notification fields. Title and
                    // text wait in extras until build.
                    if (null != notification) {
                        if ("setContentTitle".equals(methodName)) {
                            extras.putCharSequence("title", (CharSequence) args[0]);
                            // The title also serves as ticker text on this path.
                            notification.tickerText = (CharSequence) args[0];
                        } else if ("setContentText".equals(methodName)) {
                            extras.putCharSequence("text", (CharSequence) args[0]);
                        } else if ("setAutoCancel".equals(methodName)) {
                            boolean autoCancel = (boolean) args[0];
                            if (autoCancel) {
                                // Example: flags 0 with autoCancel true becomes FLAG_AUTO_CANCEL
                                // (16); false clears only that bit and keeps the others.
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            } else {
                                notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
                            }
                        } else if ("setOngoing".equals(methodName)) {
                            boolean ongoing = (boolean) args[0];
                            if (ongoing) {
                                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                            } else {
                                notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                            }
                        } else if ("setSmallIcon".equals(methodName)) {
                            notification.icon = (int) args[0];
                        } else if ("setLargeIcon".equals(methodName)) {
                            notification.largeIcon = (Bitmap) args[0];
                        } else if ("setContent".equals(methodName)) {
                            notification.contentView = (RemoteViews) args[0];
                        } else if ("setDefaults".equals(methodName)) {
                            notification.defaults |= (int) args[0];
                        } else if ("setContentIntent".equals(methodName)) {
                            notification.contentIntent = contentIntent;
                        } else if ("setDeleteIntent".equals(methodName)) {
                            notification.deleteIntent = (PendingIntent) args[0];
                        }
                    }
                }

            }
        }

        /**
         * Returns whether the compat path is used. Above API 25 it first needs the channel, then
         * reflectively creates the channel-aware Notification.Builder. If that creation throws, it
         * returns true with compatBuilder null, so setters do nothing and build leaves the
         * notification null. Otherwise it prefers the v7, then the v4 support builder, and falls
         * back to a framework builder or a bare Notification. A failing support constructor also
         * keeps compat mode with a null builder.
         */
        private boolean createBuilder(Context context) {
            boolean needCompat;
            // If channel setup fails, control falls to the support lookup below, and the builder
            // is created without a channel.
            if (Build.VERSION.SDK_INT > 25 && ensureNotificationChannel()) {
                try {
                    frameworkBuilder = (Notification.Builder) ReflectUtils.getContextStringConstructor(NotificationCompatHelper.HEIGHT_VERSION_NOTIFICATION_CLAZZ)
                            .newInstance(this.context, "notify");
                    needCompat = false;
                } catch (Throwable e) {
                    ErrorLogger.logError();
                    needCompat = true;
                }
            } else {
                Constructor<?> constructor = ReflectUtils.getConstructor("android.support.v7.app.NotificationCompat$Builder");
                if (null == constructor) {
                    constructor = ReflectUtils.getConstructor("android.support.v4.app.NotificationCompat$Builder");
                }
                if (null == constructor) {
                    needCompat = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        frameworkBuilder = new Notification.Builder(context);
                    } else {
                        notification = new Notification();
                    }
                } else {
                    needCompat = true;
                    try {
                        compatBuilder = constructor.newInstance(this.context);
                    } catch (Throwable e) {
                        compatBuilder = null;
                        ErrorLogger.logError();
                    }
                }
            }
            return needCompat;
        }

        // Creates the "notify" channel by reflection if it does not exist yet.
        private boolean ensureNotificationChannel() {
            // Returns true once the manager was obtained and the channel either existed or was
            // created. Returns false if the manager is null or any reflective step throws.
            boolean success = false;
            try {
                Class<?> clazz = Class.forName("android.app.NotificationManager");
                Method getService = ReflectUtils.getMethod(clazz, "from", Context.class);
                getService.setAccessible(true);
                // from(Context) is static, hence the null receiver.
                Object service = getService.invoke(null, context);
                if (null != service) {
                    Method method = ReflectUtils.getMethod(clazz, GET_NOTIFICATION_CHANNEL, String.class);
                    method.setAccessible(true);
                    Object channel = method.invoke(service, "notify");
                    if (null == channel) {
                        Class<?> channelClazz = Class.forName(NOTIFICATION_CHANNEL_CLASS);
                        Constructor<?> constructor = channelClazz.getConstructor(String.class, CharSequence.class, int.class);
                        // The channel id and user-visible name are both "notify", with default
                        // importance.
                        channel = constructor.newInstance("notify", "notify", NotificationManager.IMPORTANCE_DEFAULT);
                        method = ReflectUtils.getMethod(channelClazz, CHANNEL_SET_COLOR_METHOD, int.class);
                        method.setAccessible(true);
                        method.invoke(channel, Color.RED);
                        method = ReflectUtils.getMethod(channelClazz, CHANNEL_SET_LOCK_SCREEN_METHOD, int.class);
                        method.setAccessible(true);
                        method.invoke(channel, Notification.VISIBILITY_PUBLIC);
                        // The method is looked up by the channel's runtime class, which must match
                        // the declared parameter type exactly.
                        method = ReflectUtils.getMethod(clazz, NotificationCompatHelper.CREATE_NOTIFICATION_CHANNEL, channel.getClass());
                        method.setAccessible(true);
                        method.invoke(service, channel);
                    }
                    // Also true when the channel already existed; its settings are then left as
                    // they were.
                    success = true;
                }
            } catch (Throwable th) {
                ErrorLogger.logError();
            }
            return success;
        }
    }
}
