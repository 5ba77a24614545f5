package dxsu.permlog;

/**
 * One privacy-permission request answered by a kept choice: the app, the permission, the answer,
 * when, and its category (1 a privacy permission, 2 a notification).
 */
public class PermLogEntry {

    public String appName;
    public String permName;
    public boolean allowed;
    public long time;
    public int category;
}
