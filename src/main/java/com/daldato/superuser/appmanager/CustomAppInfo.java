package com.daldato.superuser.appmanager;

/**
 * A known app that phone makers preinstall: its package and the name the list shows.
 */
public class CustomAppInfo {

    public String packageName;
    public String appName;
}
