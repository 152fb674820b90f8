package com.talnemex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server writes them: ISO 8601 date-times such as "2019-05-12T10:00:00Z" or
 * "2019-05-12T13:00:00.000+03:00", and plain dates such as "2019-05-12".
 */
public final class DateFormatHelper {
    /**
     * Returned by parseDateString when a string cannot be read; callers compare against this
     * instance.
     */
    public static final Date EMPTY_DATE = new Date(0);

    /**
     * XXX writes "Z" for UTC and an offset such as "+03:00" otherwise.
     */
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String DATE_TIME_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String DATE_ONLY = "yyyy-MM-dd";

    private DateFormatHelper() {
    }

    /**
     * Formats in UTC, e.g. "2019-05-12T10:00:00Z".
     */
    public static String formatDateString(Date date) {
        // A new format per call, as SimpleDateFormat keeps state between calls and is not meant to
        // be shared across threads.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static String formatDateString(long timeMillis) {
        return formatDateString(new Date(timeMillis));
    }

    /**
     * The day of the date in the device's time zone, e.g. "2019-05-12".
     */
    public static String formatDateOnly(Date date) {
        return new SimpleDateFormat(DATE_ONLY, Locale.US).format(date);
    }

    /**
     * EMPTY_DATE when the string is null or in no known format.
     */
    public static Date parseDateString(String date) {
        return parseDateString(date, EMPTY_DATE);
    }

    /**
     * A plain date is read as the start of that day in the device's time zone.
     */
    public static Date parseDateString(String date, Date defaultValue) {
        if (date == null) {
            return defaultValue;
        }
        // DateFormat.parse reads a prefix and ignores the rest of the string, so the longest
        // pattern must come first; DATE_ONLY tried first would accept a date-time and drop its
        // time.
        for (String pattern : new String[]{DATE_TIME_MILLIS, DATE_TIME, DATE_ONLY}) {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Not lenient, so fields out of range, such as month 13, fail instead of rolling over.
            format.setLenient(false);
            try {
                return format.parse(date);
            } catch (ParseException ignored) {
            }
        }
        return defaultValue;
    }
}
