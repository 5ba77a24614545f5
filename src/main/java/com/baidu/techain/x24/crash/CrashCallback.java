package com.baidu.techain.x24.crash;

/**
 * Gates installation of the crash handler and receives crash events and matching stack traces.
 */
public interface CrashCallback {

    boolean shouldReport();

    void onCrash();

    void onCrashLog(String log);
}
