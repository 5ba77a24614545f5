package com.daldato.baselibrary;

/**
 * Settings of the libraries built into the app: the authority of the feedback provider (as the
 * manifest registers it) and the key the feedback server knows this app by.
 */
public class LibraryConfig {

    public static final String FEEDBACK_AUTHORITY = "com.baidu.superroot.feedback";

    public static final String FEEDBACK_APP_KEY = "superroot";
}
