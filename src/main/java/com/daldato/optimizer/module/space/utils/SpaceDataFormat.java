package com.daldato.optimizer.module.space.utils;

import java.util.Locale;

/**
 * Sizes in bytes as a number and a unit (B, KB, MB, GB), for example 1.5 and "MB".
 */
public class SpaceDataFormat {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** {number, unit}; with decimal, one digit after the point above KB (a trailing .0 dropped). */
    public static String[] getSpaceFormatSizeAndUnit(long bytes, boolean decimal) {
        double size = bytes < 0 ? 0 : bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, decimal && unit > 1 ? "%.1f" : "%.0f", size);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return new String[] {number, UNITS[unit]};
    }

    public static String spaceFormatBytes(long bytes, boolean decimal) {
        String[] sizeAndUnit = getSpaceFormatSizeAndUnit(bytes, decimal);
        return sizeAndUnit[0] + sizeAndUnit[1];
    }
}
