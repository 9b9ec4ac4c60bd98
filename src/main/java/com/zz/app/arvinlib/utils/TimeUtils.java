/*
 * Static helpers that format epoch milliseconds with a pattern, map a timestamp to a Chinese
 * weekday name, and parse a date string back into milliseconds. All of them use the device's
 * default locale and time zone.
 */
package com.zz.app.arvinlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class TimeUtils {
    /**
     * Ordered to match Calendar.DAY_OF_WEEK, which runs from 1 = Sunday to 7 = Saturday.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getFormatTime(long millis, String pattern) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 星期日..星期六 */
    public static String dateToWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Subtracting 1 maps the range 1..7 onto array indexes 0..6: a Monday gives 2, so WEEKS[1]
        // is 星期一.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 0 when date can't be parsed */
    public static long getTimeMills(String date, String pattern) {
        try {
            // Parsing is lenient by default, so a value such as month 13 rolls over into the next
            // year instead of failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            // 0 is also the epoch instant itself, so callers cannot tell a parse failure from a
            // real 1970-01-01 00:00 UTC.
            return 0;
        }
    }
}
