package com.daldato.appupdate;

/**
 * The broadcasts of the app-update check (UpdateManager.checkForUpdate) and their extras. They are
 * sent to this app only, under the permission "<package>.permission.UPDATE".
 */
public class UpdateActions {

    /** A newer version is on the server: extras EXTRA_*, the latest UpdateInfo is kept. */
    public static final String ACTION_UPDATE_AVAILABLE = "com.daldato.appupdate.intent.UPDATE_AVAILABLE";

    /** The check found nothing newer, or could not reach the server: extra EXTRA_STATUS. */
    public static final String ACTION_UPDATE_STATUS = "com.daldato.appupdate.intent.UPDATE_STATUS";

    /** The new version's description (String). */
    public static final String EXTRA_DESC = "update-dspt";
    /** The new version's name (String). */
    public static final String EXTRA_VERSION_NAME = "new-vn";
    /** The new version's code (int). */
    public static final String EXTRA_VERSION_CODE = "new-vc";
    /** The new package's size in bytes (String). */
    public static final String EXTRA_SIZE = "update-size";
    /** The update's type (int): 0 normal, 2 forced (the app closes when the offer is turned down). */
    public static final String EXTRA_PRIORITY = "update-pri";
    /** STATUS_NO_UPDATE or STATUS_NET_ERROR (int). */
    public static final String EXTRA_STATUS = "update-status";

    public static final int STATUS_NO_UPDATE = 0;
    public static final int STATUS_NET_ERROR = 1;

    /** The permission the broadcasts are sent under, for this package. */
    public static String permission(String packageName) {
        return packageName + ".permission.UPDATE";
    }
}
