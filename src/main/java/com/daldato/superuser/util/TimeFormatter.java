package com.daldato.superuser.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A time (epoch milliseconds) as "yyyy-MM-dd HH:mm:ss" in the phone's time zone.
 */
public class TimeFormatter {

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
