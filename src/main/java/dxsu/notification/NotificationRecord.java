package dxsu.notification;

/**
 * The notification state of one app: its package and whether its notifications are let through.
 */
public class NotificationRecord {

    public String packageName;
    public int status;
}
