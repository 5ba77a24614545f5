package com.daldato.superuser.util;

import android.os.Environment;

/**
 * The Android permissions that make up each privacy group of the permission table (each list
 * sorted, for binary search), and the folder where removed system apps are backed up.
 */
public class SuConstants {

    public static final String[] callPermissions = {
            "android.permission.CALL_PHONE", "android.permission.CALL_PRIVILEGED"
    };

    public static final String[] sendSmsPermissions = {
            "android.permission.SEND_SMS"
    };

    public static final String[] phoneStatePermissions = {
            "android.permission.READ_PHONE_STATE"
    };

    public static final String[] contactsPermissions = {
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"
    };

    public static final String[] callLogPermissions = {
            "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"
    };

    public static final String[] smsPermissions = {
            "android.permission.READ_SMS", "android.permission.RECEIVE_MMS",
            "android.permission.RECEIVE_SMS", "android.permission.WRITE_SMS"
    };

    public static final String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
    };

    public static final String[] bluetoothPermissions = {
            "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"
    };

    public static final String[] networkPermissions = {
            "android.permission.CHANGE_NETWORK_STATE", "android.permission.INTERNET"
    };

    public static final String[] wifiPermissions = {
            "android.permission.CHANGE_WIFI_STATE"
    };

    /** Ends with a slash. */
    public static final String backupDir = Environment.getExternalStorageDirectory().getPath() + "/Superroot/Backup/";
}
