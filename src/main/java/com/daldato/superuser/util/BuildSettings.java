package com.daldato.superuser.util;

/**
 * Build-time settings.
 */
public class BuildSettings {

    /** A development build: shorter alarm periods and debug logs. */
    public static final boolean devBuild = false;

    public static final boolean DEBUG_LOG = devBuild;

    /**
     * The server every request goes to (scheme, host and port, no trailing slash). It is one setting,
     * read from the system property "superroot.server"; without it, this machine's loopback.
     */
    public static String encryptedKey = System.getProperty("superroot.server", "http://127.0.0.1:18765");
}
