package com.baidu.techain;

/**
 * The SDK's log. Its callers build their messages and hand nothing over, as in a build whose
 * logging is stripped, so nothing is written.
 */
public final class Logger {

    private Logger() {
    }

    public static void log() {
    }

    public static void debug() {
    }

    public static void warn() {
    }
}
