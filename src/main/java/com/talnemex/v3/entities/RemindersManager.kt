/*
 * Tracks which TV program events have calendar reminders, keeping each event's reminder id in a
 * shared in-memory cache and signalling observers whenever reminders may have changed. Observers
 * subscribe through observeEventsIdsWithReminders, which recomputes on subscribe and on each
 * signal from init, add or delete. Each computation reads the cache first and asks
 * CalendarEventsHelper only about uncached events. Add and delete first request calendar
 * permissions, then store the new id, or the no-reminder marker, in the cache before signalling.
 */
package com.talnemex.v3.entities

import android.Manifest
import android.util.LruCache
import com.talnemex.app.TvApplication
import com.talnemex.calendar.utils.CalendarEventsHelper
import com.talnemex.utils.LogTv
import com.talnemex.utils.PermissionUtil
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.items.ProgramEventInfoItem
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

object RemindersManager {
    // Cached for events that are known to have no reminder
    private const val noReminderId = -1L
    private val appContext by lazy { TvApplication.getInstance() }
    /**
     * Each emission makes the switchMap below drop any lookup still running and start a fresh one.
     */
    private val updateSubject = PublishSubject.create<Unit>()
    /**
     * Maps event id to reminder id or noReminderId; beyond 512 entries the least recently used are
     * evicted and then looked up in the calendar again.
     */
    private val cache by lazy { LruCache<String, Long>(512) }

    /**
     * Called once the device is online and the config has loaded: observers read the calendar's
     * reminders again.
     */
    fun init() {
        updateSubject.onNext(Unit)
    }

    private fun isPermissionsGranted() = PermissionUtil.hasPermission(appContext, Manifest.permission.WRITE_CALENDAR) &&
            PermissionUtil.hasPermission(appContext, Manifest.permission.READ_CALENDAR)

    /**
     * startWith gives a new subscriber a result at once instead of waiting for the next signal.
     */
    fun observeEventsIdsWithReminders(events: List<ProgramEventInfoItem>): Observable<Set<String>> =
            updateSubject
                    .startWith(Unit)
                    .observeOn(Schedulers.computation())
                    .switchMap { getEventsIdsWithReminders(events).toObservable() }

    internal fun getEventsIdsWithReminders(events: List<ProgramEventInfoItem>): Single<Set<String>> {
        return if (isPermissionsGranted()) {
            // Misses come back from cache.get as null values; with duplicate ids the last event
            // wins.
            val resultsFromCache = events.associateBy({ it.id }, { cache.get(it.id) })
            val cachedEventsWithReminders = resultsFromCache.filterValues { it != null }
            val events2Calculate = events.filter { !cachedEventsWithReminders.containsKey(it.id) }
            // Example: A cached as 5, B cached as -1, C uncached; only C is queried, and if
            // nothing is found C is cached as -1, so the result is {A}.
            getRemindersByEventIdForced(events2Calculate).doOnSuccess { events2Reminders ->
                events2Reminders.toList().forEach { (id, reminderId) ->
                    cache.put(id, reminderId ?: noReminderId)
                }
            }.map { events2Reminders ->
                (cachedEventsWithReminders + events2Reminders).filterValues { it != null && it != noReminderId }.keys
            }.subscribeOn(Schedulers.computation())
        } else Single.just(emptySet())
    }

    fun addReminderAsync(event: ProgramEventInfoItem): Single<Boolean> {
        // Without a started activity requestPermissions yields false, so nothing is written.
        return requestPermissions().observeOn(Schedulers.computation()).map { granted ->
            if (granted) {
                val reminderId: Long? = CalendarEventsHelper.createReminder(appContext, createEventInfoItem(event))
                // A null id is cached as noReminderId so later lookups skip the calendar.
                cache.put(event.id, reminderId ?: noReminderId)
                updateSubject.onNext(Unit)
                (reminderId != null && reminderId != noReminderId)
            } else false
        }
    }

    fun deleteReminderAsync(event: ProgramEventInfoItem): Single<Boolean> {
        return requestPermissions().observeOn(Schedulers.computation()).flatMap { granted ->
            if (granted) {
                getReminderIdAsync(event)
                        .map { reminderId ->
                            if (reminderId != null && reminderId != noReminderId) {
                                CalendarEventsHelper.deleteReminder(appContext, reminderId)
                            } else false
                        }
                        .doOnSuccess {
                            if (it) {
                                // Only a successful delete clears the cache entry and notifies
                                // observers; a failed one keeps the old id.
                                cache.put(event.id, noReminderId)
                                updateSubject.onNext(Unit)
                            }
                        }
            } else Single.just(false)
        }
    }

    internal fun getReminderIdAsync(event: ProgramEventInfoItem): Single<Long?> {
        val cachedReminderId = getCachedEventReminderId(event.id)
        // A cached noReminderId is returned as is, and callers treat it like null.
        return if (cachedReminderId != null) {
            Single.just(cachedReminderId)
        } else if (isPermissionsGranted()) {
            Single.fromCallable {
                CalendarEventsHelper.hasEvent(appContext, createEventInfoItem(event)).also {
                    cache.put(event.id, it ?: noReminderId)
                }
            }.subscribeOn(Schedulers.computation())
        } else Single.just(null)
    }

    private fun getCachedEventReminderId(eventId: String): Long? {
        return cache.get(eventId)
    }

    /**
     * Result covers every requested event: found ids with their reminder ids, the rest with
     * noReminderId; empty input or missing permission gives an empty map. No scheduler is set
     * here, so the caller's subscribeOn applies.
     */
    private fun getRemindersByEventIdForced(events: List<ProgramEventInfoItem>): Single<Map<String, Long?>> =
            (if (isPermissionsGranted() && events.isNotEmpty()) {
                Single.fromCallable {
                    CalendarEventsHelper.hasEvents(appContext, events.map { createEventInfoItem(it) }).map {
                        it.eventId to it.reminderId
                    }.toMap().let { eventsWithFoundReminders ->
                        val eventsWithoutReminders = events
                                .filter { !eventsWithFoundReminders.contains(it.id) }
                                .map { it.id to noReminderId }
                        eventsWithFoundReminders + eventsWithoutReminders
                    }
                }
            } else Single.just(emptyMap()))

    /**
     * A started activity is needed to request permissions; a request error is logged and counted
     * as denial.
     */
    private fun requestPermissions() = LastStartedActivityLink.getActivity()?.let { activity ->
        RxPermissions(activity).request(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
        ).onErrorReturn { e ->
            LogTv.e(this, e)
            false
        }.toSingle()

    } ?: Single.just(false)


    /**
     * The event id goes last so the calendar results can be matched back to program events by
     * eventId.
     */
    internal fun createEventInfoItem(eventItem: ProgramEventInfoItem): CalendarEventsHelper.EventInfo {
        return CalendarEventsHelper.EventInfo(
                eventItem.name,
                eventItem.startAt,
                eventItem.endAt,
                eventItem.channelName,
                eventItem.channelId,
                "",
                eventItem.id
        )
    }
}
