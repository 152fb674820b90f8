/*
 * Checks how DateFormatHelper parses ISO-style server strings, its fallbacks for text it cannot
 * read, and its UTC and local-day formatting, all against one fixed instant.
 */
package com.talnemex.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class DateFormatHelperTest {

    private static final long MAY_12_2019_10_00_UTC = 1557655200000L;

    @Test
    public void readsTheServersDateTimesWithAndWithoutMillisAndOffset() {
        assertEquals(MAY_12_2019_10_00_UTC, DateFormatHelper.parseDateString("2019-05-12T10:00:00Z").getTime());
        // 13:00 at +03:00 is 10:00 UTC, the same instant as the Z form.
        assertEquals(MAY_12_2019_10_00_UTC, DateFormatHelper.parseDateString("2019-05-12T13:00:00+03:00").getTime());
        // The .250 fraction adds 250 milliseconds to the same instant.
        assertEquals(MAY_12_2019_10_00_UTC + 250, DateFormatHelper.parseDateString("2019-05-12T10:00:00.250Z").getTime());
    }

    @Test
    public void readsAPlainDateAsTheStartOfThatLocalDay() {
        final Calendar day = new GregorianCalendar(2019, Calendar.MAY, 12);
        // A date with no time is read in the default time zone, so it equals local midnight as
        // built by GregorianCalendar.
        assertEquals(day.getTime(), DateFormatHelper.parseDateString("2019-05-12"));
    }

    @Test
    public void unreadableTextGivesEmptyDateOrTheDefault() {
        // assertSame requires that unreadable and null input both return the shared EMPTY_DATE
        // object itself.
        assertSame(DateFormatHelper.EMPTY_DATE, DateFormatHelper.parseDateString("12.05.2019"));
        assertSame(DateFormatHelper.EMPTY_DATE, DateFormatHelper.parseDateString(null));
        // Month 13 is rejected, and the two-argument form then returns the caller's default, here
        // null.
        assertNull(DateFormatHelper.parseDateString("2019-13-45", null));
    }

    @Test
    public void writesUtcDateTimesAndLocalDays() {
        assertEquals("2019-05-12T10:00:00Z", DateFormatHelper.formatDateString(MAY_12_2019_10_00_UTC));
        // Formatting and then parsing a Date gives back the same millisecond.
        final Date date = DateFormatHelper.parseDateString(DateFormatHelper.formatDateString(new Date(MAY_12_2019_10_00_UTC)));
        assertEquals(MAY_12_2019_10_00_UTC, date.getTime());

        final TimeZone zone = TimeZone.getDefault();
        try {
            // Tehran is more than two hours ahead of UTC, so 22:00 UTC falls after its midnight.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
            // 22:00 UTC on the 12th is already the 13th in Tehran.
            assertEquals("2019-05-13", DateFormatHelper.formatDateOnly(new Date(MAY_12_2019_10_00_UTC + 12 * 3600_000L)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
