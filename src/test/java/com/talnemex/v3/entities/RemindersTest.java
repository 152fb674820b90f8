/*
 * Adds a reminder for an event that starts an hour from now, then checks the rows the Calendar
 * test provider received: one event with the given title and start, and a 15-minute reminder.
 */
package com.talnemex.v3.entities;

import android.Manifest;
import android.app.Activity;
import android.provider.CalendarContract;

import com.talnemex.start.StartSession.Screen.Calendar;
import com.talnemex.v3.items.EventType;
import com.talnemex.v3.items.ProgramEventInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reminder for a programme event is written to the calendar, with a 15-minute alert.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void aReminderIsWrittenToTheCalendar() {
        // Calendar is registered under the calendar authority; its events and reminders lists are
        // what the asserts read.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.buildActivity(Activity.class).setup();
        // 3600_000 ms puts the start one hour ahead; the event ends 1800_000 ms, thirty minutes,
        // after it starts.
        final long start = System.currentTimeMillis() + 3600_000L;
        final ProgramEventInfoItem event = new ProgramEventInfoItem("e1", "Evening news", new Date(start),
                new Date(start + 1800_000L), null, "ch-1", "First", null, null, EventType.FUTURE, false);

        // Blocks on the Single, which must report success.
        assertTrue(RemindersManager.INSTANCE.addReminderAsync(event).toBlocking().value());

        // Exactly one event row must have been written.
        assertEquals(1, Calendar.events.size());
        assertEquals("Evening news", Calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(start, (long) Calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(15, (int) Calendar.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }
}
