/*
 * Installs a process-wide uncaught-exception handler that passes matching stack traces and a crash
 * notice to one callback. It then hands the exception on to the handler that was in place before
 * install. One shared instance holds the listener and the saved previous handler, and uninstall
 * puts that saved handler back.
 */
package com.baidu.techain.x24.crash;

import android.text.TextUtils;

import com.baidu.techain.x24.util.StatLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private boolean enabled;
    private CrashCallback listener;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    /**
     * Synchronized with uninstall so that saving and replacing the default handler happens as one
     * step.
     */
    public final synchronized void install(CrashCallback listener) {
        try {
            this.listener = listener;
            // The handler is registered at most once, but every call still replaces the stored
            // listener, even with null.
            if (this.listener != null && this.listener.shouldReport() && !enabled) {
                enabled = true;
                // The previous handler is saved before replacing it so that it can be chained to
                // in uncaughtException and restored by uninstall.
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        } catch (Throwable t) {
            StatLogger.logError();
        }
    }

    public final synchronized void uninstall() {
        try {
            if (defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
                defaultHandler = null;
            }
        } catch (Throwable t) {
            StatLogger.logError();
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        try {
            String logs = stackTraceToString(ex);
            if (!TextUtils.isEmpty(logs)) {
                // Only traces containing either marker reach onCrashLog, while onCrash below runs
                // for every uncaught exception.
                if (logs.contains("sofire") ||
                        logs.contains("techain")) {
                    if (listener != null) {
                        listener.onCrashLog(logs);
                    }
                }
            }
            if (listener != null) {
                listener.onCrash();
            }
        } catch (Throwable t) {
            StatLogger.logError();
        }

        // This call sits outside the try block, so the previous handler still receives the
        // exception even if the callback throws.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Renders the full printStackTrace output into a string; on failure it returns the empty
     * string, so the caller skips onCrashLog.
     */
    private static String stackTraceToString(Throwable ex) {
        String result = "";
        PrintWriter pw = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            result = sw.toString();
        } catch (Throwable t) {
            // the stack trace could not be written; an empty string is returned
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
            } catch (Throwable t) {
                StatLogger.logError();
            }
        }
        return result;
    }

}
