package com.daldato.appupdate;

/**
 * This app's UpdateProvider (authority UpdateConfig.AUTHORITY), where UpdateManager keeps the
 * newest offer.
 */
public class AppUpdateProvider extends UpdateProvider {
}
