/*
 * Formats the current time with a given pattern in the device locale.
 */
package cn.valnolia.em.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** Today, by the day. */
    public static String getCurrentDate() {
        return getCurrentDate(DATE_PATTERN);
    }

    public static String getCurrentDate(String pattern) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
