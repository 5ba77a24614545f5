/*
 * Reads extras from an Intent so that a malformed extras bundle cannot throw out to the caller.
 * Each getter returns the caller's default, or null, when the intent is null or the read throws.
 * On a failure the intent's extras are dropped with replaceExtras(null), so later reads on the
 * same intent find no extras instead of failing again. The exception is logged only when
 * HostConfig.DEBUG is set.
 */
package com.daldato.optimizer.wrapper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import dxsu.host.HostConfig;
import dxsu.host.HostLog;

public class IntentHelper {
    private static final boolean DEBUG = HostConfig.DEBUG;

    /**
     * The parameter is overwritten with the value read, so a read that throws skips the assignment
     * and the caller's default is still returned.
     */
    public static boolean getBooleanExtraSafe(Intent intent, String key, boolean defauls) {
        if (intent != null) {
            try {
                defauls = intent.getBooleanExtra(key, defauls);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
                if (DEBUG) {
                    HostLog.log("IntentHelper", "attacked?", e);
                }
            }
        }
        return defauls;
    }

    public static int getIntExtraSafe(Intent intent, String key, int defauls) {
        if (intent != null) {
            try {
                return intent.getIntExtra(key, defauls);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
                if (DEBUG) {
                    HostLog.log("IntentHelper", "attacked?", e);
                }
            }
        }
        return defauls;
    }

    public static long getLongExtraSafe(Intent intent, String key, long defauls) {
        if (intent != null) {
            try {
                return intent.getLongExtra(key, defauls);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
                if (DEBUG) {
                    HostLog.log("IntentHelper", "attacked?", e);
                }
            }
        }
        return defauls;
    }

    public static String getStringExtraSafe(Intent intent, String key) {
        if (intent != null) {
            try {
                return intent.getStringExtra(key);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
                if (DEBUG) {
                    HostLog.log("IntentHelper", "attacked?", e);
                }
            }
        }
        return null;
    }

    /**
     * The cast to T is erased at runtime, so a Parcelable of any class passes here, and a type
     * mismatch only shows up where the caller assigns the result, outside this try.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelableExtraSafe(Intent intent, String key) {
        if (intent != null) {
            try {
                return (T) intent.getParcelableExtra(key);
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
                if (DEBUG) {
                    HostLog.log("IntentHelper", "attacked?", e);
                }
            }
        }
        return null;
    }

    /**
     * Unlike the single-key getters, this returns null rather than a default. It does so when the
     * intent is null, when it has no extras (the null keySet call throws into the catch), or when
     * any value fails to unparcel.
     */
    public static Bundle getExtrasSafe(Intent intent) {
        Bundle ret = null;
        if (intent != null) {
            try {
                Bundle extras = intent.getExtras();
                // read every value so that a malformed parcel fails here
                for (String key : extras.keySet()) {
                    extras.get(key);
                }
                ret = extras;
            } catch (Exception e) {
                intent.replaceExtras((Bundle) null);
                if (DEBUG) {
                    HostLog.log("IntentHelper", "attacked?", e);
                }
            }
        }
        return ret;
    }

}
