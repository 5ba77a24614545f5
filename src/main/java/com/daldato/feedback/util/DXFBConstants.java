package com.daldato.feedback.util;

/**
 * The broadcasts DXFBReceiver handles: the feedback client's first use, and the check for
 * replies that it schedules five minutes later.
 */
public class DXFBConstants {

    public static final String ACTION_FIRST_LANUCH = "com.daldato.feedback.action.FIRST_LAUNCH";

    public static final String ACTION_CHECK_UPDATE = "com.daldato.feedback.action.CHECK_UPDATE";
}
