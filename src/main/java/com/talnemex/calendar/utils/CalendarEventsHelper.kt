/*
 * Adds events to the device calendar, finds them again and deletes them by event id.
 * createReminder writes directly through the calendar provider only when both calendar permissions
 * are granted on API 23 or later, and adds a 15-minute alert there. Otherwise it opens the
 * calendar app's edit screen and returns UNDELETABLE_ID, since no id comes back.
 * createReminderAsync asks for both permissions first. Both write paths share the cached deeplink
 * settings, which put a watch link before the description. hasEvent and hasEvents match rows on
 * title, begin, end and location.
 */
package com.talnemex.calendar.utils

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.support.annotation.RequiresPermission
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.Toast
import com.tbruyelle.rxpermissions.RxPermissions
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import rx.Single

object CalendarEventsHelper {
    /**
     * Format strings and parts used to build the web link and the in-app link for a channel.
     */
    private class DeeplinkInfo(
        val deeplinkScheme: String,
        val deeplinkWebHost: String,
        val deeplinkWebScheme: String,
        val deeplinkUriFormat: String,
        val deeplinkCustomAppFormat: String
    ) {
        /**
         * Only the three parts are checked, not the two format strings.
         */
        val isNotEmpty: Boolean
            get() = deeplinkScheme.isNotEmpty() && deeplinkWebHost.isNotEmpty() && deeplinkWebScheme.isNotEmpty()
    }
    /**
     * Once filled, either by setDeeplinkInfo or lazily from string resources, it is reused and
     * resources are not read again.
     */
    private var deeplink: DeeplinkInfo? = null

    /**
     * reminderId is a var because hasEvents writes the matched calendar event id into it.
     */
    data class EventInfo @JvmOverloads constructor(
        val title: String = "",
        val startDate: Date = Date(),
        val endDate: Date = Date(),
        val description: String = "",
        val channelId: String = "",
        val location: String = "",
        val eventId: String = "",
        var reminderId: Long? = null
    )
    /**
     * Returned after the intent path, where the calendar app creates the event and its id is never
     * known here.
     */
    const val UNDELETABLE_ID = -2L
    private const val CALENDAR_EVENT_MIMETYPE = "vnd.android.cursor.item/event"

    fun setDeeplinkInfo(deeplinkScheme: String, deeplinkWebHost: String, deeplinkWebScheme: String, deeplinkUriFormat: String = "%s://%s/channel/%s", deeplinkCustomAppFormat: String = "%s://channel/%s") {
        deeplink = DeeplinkInfo(deeplinkScheme, deeplinkWebHost, deeplinkWebScheme, deeplinkUriFormat, deeplinkCustomAppFormat)
    }

    private fun Context.getDeeplinkInfo() = deeplink ?: DeeplinkInfo(getString(R.string.deeplink_scheme), getString(R.string.deeplink_web_host), getString(R.string.deeplink_web_scheme), "%s://%s/channel/%s", "%s://channel/%s").also { deeplink = it }

    // Return eventId, or UNDELETABLE_ID when the event was handed to the calendar app
    @SuppressLint("MissingPermission")
    fun createReminder(context: Context, event: EventInfo): Long? {
        // Both permissions must be granted, not just write.
        val isPermissionGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)
        // Below API 23 the intent path is taken even when permissions are granted.
        return if (isPermissionGranted && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            writeEventViaResolver(event, context)
        } else {
            writeEventViaIntent(event, context)
            // Returned whether or not an activity was found to take the intent.
            UNDELETABLE_ID
        }
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresPermission(Manifest.permission.WRITE_CALENDAR)
    private fun writeEventViaResolver(event: EventInfo, context: Context): Long? {
        val resolver = context.contentResolver
        val values = ContentValues()
        // From API 17 the visible primary calendar is looked up; before that calendar 1 is
        // assumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
           values.put(CalendarContract.Events.CALENDAR_ID, getCalendarId(context));
        } else {
           values.put(CalendarContract.Events.CALENDAR_ID, 1);
        }
        values.put(CalendarContract.Events.TITLE, event.title)
        values.put(CalendarContract.Events.DTSTART, event.startDate.time)
        values.put(CalendarContract.Events.DTEND, event.endDate.time)
        // Start and end are stored as epoch milliseconds, with the device's current zone id as the
        // event zone.
        val tz = TimeZone.getDefault()
        values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.id)
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location)
        values.put(CalendarContract.Events.STATUS, 1)
        var eventBody = ""
        (context.getDeeplinkInfo()).apply {
            val channelId = event.channelId
            // The link block is added only when the three deeplink parts and the channel id are
            // all non-empty.
            if (isNotEmpty && channelId.isNotEmpty()) {
                val webDeeplink = String.format(deeplinkUriFormat, deeplinkWebScheme, deeplinkWebHost, channelId)
                // The package and custom URI let the calendar app open this app at the channel.
                values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
                val customAppUri = String.format(deeplinkCustomAppFormat, deeplinkScheme, channelId)
                values.put(CalendarContract.Events.CUSTOM_APP_URI, customAppUri)
                eventBody = eventBody + String.format(context.resources.getString(R.string.watch_item), webDeeplink) + "\n\n"
            }
        }
        // The link block, followed by a blank line, comes before the caller's description.
        values.put(CalendarContract.Events.DESCRIPTION, eventBody + event.description)
        val uri: Uri? = resolver.insert(CalendarContract.Events.CONTENT_URI, values)
        // The new event id is the last segment of the returned URI; if the insert gives no URI or
        // the segment is not a number, no reminder is added and null is returned.
        val eventIdString = uri?.lastPathSegment
        val eventId = eventIdString?.toLongOrNull()
        eventId?.let { addDefaultReminder(resolver, it) }
        return eventId
    }
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun getCalendarId(context: Context): Long {
        val projection = arrayOf(CalendarContract.Calendars._ID)
        // Takes the first visible primary calendar and falls back to id 1 when no row matches.
        val selection = "${CalendarContract.Calendars.VISIBLE} = 1 AND ${CalendarContract.Calendars.IS_PRIMARY} = 1 "
        return context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, null, null).use {
            if (it.moveToFirst()) it.getLong(0) else 1L
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.WRITE_CALENDAR)
    private fun addDefaultReminder(contentResolver: ContentResolver, eventID: Long) {
        val reminder = ContentValues()
        // An alert 15 minutes before the start; the insert's result is not checked.
        reminder.put(CalendarContract.Reminders.MINUTES, 15)
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventID)
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }

    /**
     * Sets no calendar id and no reminder; the user saves the event in the calendar app, which
     * picks those.
     */
    private fun writeEventViaIntent(event: EventInfo, context: Context) {
        val intent = Intent().apply {
            putExtra(CalendarContract.Events.TITLE, event.title)
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startDate.time)
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endDate.time)
            var eventBody = ""
            context.getDeeplinkInfo().apply {
                val channelId = event.channelId
                if (isNotEmpty && channelId.isNotEmpty()) {
                    val webDeeplink = String.format(deeplinkUriFormat, deeplinkWebScheme, deeplinkWebHost, channelId)
                    // Same link text as the resolver path, but without the custom app package and
                    // URI.
                    eventBody += String.format(context.resources.getString(R.string.watch_item), webDeeplink) + "\n\n"
                }
            }
            putExtra(CalendarContract.Events.DESCRIPTION, eventBody + event.description)
            putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
            type = CALENDAR_EVENT_MIMETYPE
            action = Intent.ACTION_EDIT

        }

        // Without a matching activity, startActivity would throw, so a toast is shown instead.
        if (context.packageManager.resolveActivity(intent, 0) != null) {
            context.startActivity(intent)
        } else {
            showMessage(R.string.calendar_excuses, context)
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @JvmStatic
    fun createReminderAsync(activity: Activity, event: EventInfo): Single<Long?> =
        RxPermissions(activity).request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).toSingle().map {
            if (it) {
                // Permissions are now granted, so on API 23 or later this takes the resolver path.
                createReminder(activity, event)
            } else {
                null
            }
        }

    private fun showMessage(resId: Int, context: Context) {
        val text = context.resources.getString(resId)
        // Posting to the main looper lets the toast be shown when called from a background thread.
        runOnUiThread {
            val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }
            toast.show()
        }
    }


    @JvmStatic
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    // return eventId if found, else return null
    fun hasEvent(context: Context, event: EventInfo): Long? {
        // The window is narrowed by 1 ms at each end, and title is passed as the search text. For
        // 10:00 to 11:00 it spans 10:00:00.001 to 10:59:59.999, so instances that only touch the
        // edges are left out. Only the first exact match is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            val args = arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION)
            CalendarContract.Instances.query(context.contentResolver, args,event.startDate.time +1, event.endDate.time - 1, event.title).use {
                if (it.count > 0 && it.moveToFirst()) {
                    do {
                        if (compareEvents(it, event)) {
                            return it.getLong(it.getColumnIndex(CalendarContract.Instances.EVENT_ID))
                        }
                    } while (it.moveToNext())
                }
            }
        }
        return null
    }

    /**
     * All four values must be equal; a null title or location in the row never matches the event's
     * string. The cursor's projection must include these columns.
     */
    private fun compareEvents(cur: Cursor, eventInfo: EventInfo) = (eventInfo.title == cur.getString(cur.getColumnIndex(CalendarContract.Instances.TITLE)) &&
            eventInfo.startDate.time == cur.getLong(cur.getColumnIndex(CalendarContract.Instances.BEGIN)) &&
            eventInfo.endDate.time == cur.getLong(cur.getColumnIndex(CalendarContract.Instances.END)) &&
            eventInfo.location == cur.getString(cur.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION)))


    @JvmStatic
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun hasEvents(context: Context, events: List<EventInfo>): List<EventInfo> {
        val eventsFound = mutableListOf<EventInfo>()
        // With an empty list both bounds become the current time.
        val minStartDate =  events.minBy { it.startDate }?.startDate ?: Date()
        val maxEndDate = events.maxBy { it.endDate }?.endDate ?: Date()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            val args = arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION )
            // One query covers the span from the earliest start to the latest end; each row is
            // then tested against every event.
            val cur = CalendarContract.Instances.query(context.contentResolver, args, minStartDate.time, maxEndDate.time)
            if (cur.count > 0 && cur.moveToFirst()) {
                do {
                    // find returns the first event that matches the row; if several rows match one
                    // event, it is added once per row and keeps the id of the last one.
                    val ev = events.find { compareEvents(cur, it) }
                    if (ev != null) {
                        // Writes into the caller's EventInfo object.
                        ev.reminderId = cur.getLong(cur.getColumnIndex(CalendarContract.Instances.EVENT_ID))
                        eventsFound.add(ev)
                    }
                } while (cur.moveToNext())

            }
            cur.close()
        }
        return eventsFound
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun deleteReminder(context: Context, reminderId: Long): Boolean {
            // Deletes the event row itself; its reminders go with it. Returns true when at least
            // one row was removed.
            val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, reminderId)
            val rows: Int = context.contentResolver.delete(deleteUri, null, null)
        return rows >0
    }
    private fun runOnUiThread(run: () -> Unit) = Handler(Looper.getMainLooper()).post(run)
}
