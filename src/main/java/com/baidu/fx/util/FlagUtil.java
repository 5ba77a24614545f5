package com.baidu.fx.util;

/** Tests of the fx flag words (sums of bits such as 256 public, 4096 static). */
public final class FlagUtil {

    private FlagUtil() {
    }

    /** Whether every bit of flag is set in flags. */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /** Whether value names a call: a positive number. */
    public static boolean isValid(int value) {
        return value > 0;
    }
}
