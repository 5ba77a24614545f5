package com.daldato.feedback.provider;

/**
 * The feedback provider the manifest registers (authority LibraryConfig.FEEDBACK_AUTHORITY): all
 * its work is DXFBProvider's.
 */
public class FeedbackProvider extends DXFBProvider {
}
