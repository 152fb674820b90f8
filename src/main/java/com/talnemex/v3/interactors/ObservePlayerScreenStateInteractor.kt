/*
 * Builds the player screen's state stream. The current content identity drives a switchMap that
 * loads the screen content. That content is then combined with watch availability, the player idle
 * flag, live per-kind updates (favorites, reminders, episode progress, match info) and the
 * minimized flag. Callers feed input through setContent, onMinimizedStateChanged and
 * setPlayerIdleState, which push into BehaviorSubjects; these replay their latest value, so input
 * given before subscription still counts. Most load errors reset the content to null and emit the
 * default state, while offline errors show an offline state and reload once the connection
 * returns.
 */
package com.talnemex.v3.interactors

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.api.ApiErrorHandler
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.Shortcut
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.entities.ItemsUpdater
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.entities.RemindersManager
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.entities.utils.OfflineUtil
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityStateInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.WatchAvailabilityState
import com.talnemex.v3.items.WithPlayableContentInfo
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * initialContent seeds contentSubject, so the first subscriber to interact starts loading at once;
 * null yields the default state until setContent is called.
 */
class ObservePlayerScreenStateInteractor(
    initialContent: ContentIdentity? = null
) : ObservableInteractor<PlayerScreen.State, NoParams> {
    private val observeWatchAvailability = ObserveWatchAvailabilityStateInteractor()
    private val moviesFavoritesManager = MoviesFavoritesManager
    private val channelsFavoritesManager = ChannelsFavoritesManager
    private val context = TvApplication.getInstance()
    private val ntp = Ntp.getInstance(context)
    private val itemsUpdater = ItemsUpdater()
    /**
     * Because of distinctUntilChanged in interact, pushing an identity equal to the current one
     * does not reload anything.
     */
    private val contentSubject = BehaviorSubject.create<ContentIdentity?>(initialContent)
    /**
     * Starts at false and playerIdleSubject starts at true, because combineLatest emits nothing
     * until every source has emitted at least once.
     */
    private val minimizedSubject = BehaviorSubject.create(false)
    private val playerIdleSubject = BehaviorSubject.create(true)
    private val loadContent = LoadPlayerScreenContentInteractor()

    /**
     * switchMap unsubscribes the previous content's pipeline when a new identity arrives, so
     * updates for old content never reach the screen.
     */
    override fun interact(params: NoParams): Observable<PlayerScreen.State> = contentSubject
        .distinctUntilChanged()
        .switchMap {
            if (it != null) {
                observeScreenState(it)
                    .onErrorResumeNext {
                        // Also resets minimized to false, because setContent pushes its default
                        // minimized value after the null content.
                        setContent(null) // Reset content if error occurs

                        Observable.just(PlayerScreen.State.Default)
                    }
            } else {
                Observable.just(PlayerScreen.State.Default)
            }
        }

    private fun observeScreenState(content: ContentIdentity): Observable<PlayerScreen.State> {
        // Analytics are sent for each loaded content before the switch, and observeOn moves the
        // per-content update work onto the computation scheduler.
        val playerState = loadContent.interact(content)
            .doOnNext(::sendPageAnalytics)
            .observeOn(Schedulers.computation())
            .switchMap { observeStateByContent(it) }
            .onErrorResumeNext { throwable ->
                if (!ApiErrorHandler.isOfflineError(throwable)) {
                    // Rethrown errors reach the handler in interact, which clears the content.
                    throw throwable
                }
                // Show the offline screen and reload once the connection is back
                OfflineUtil.observeOffline()
                    .filter { !it }
                    .distinctUntilChanged()
                    .switchMap { observeScreenState(content) }
                    .startWith(PlayerScreen.State(
                        watchAvailability = WatchAvailabilityState.Unavailable(),
                        content = PlayerScreen.Content.Offline,
                        screenStatus = PlayerScreen.ScreenStatus.NORMAL
                    ))
            }

        // The minimized flag is applied last, overriding the NORMAL status set by
        // observeStateByContent or the offline state; for example, minimized true always yields
        // MINIMIZED.
        return Observable.combineLatest(
            minimizedSubject.distinctUntilChanged(),
            playerState
        ) { minimized, state ->
            state.copy(
                screenStatus = if (minimized)
                    PlayerScreen.ScreenStatus.MINIMIZED
                else
                    PlayerScreen.ScreenStatus.NORMAL
            )
        }
    }

    /**
     * Channels, movies and series report their slug, while events and matches report an id; all
     * other content kinds send nothing.
     */
    private fun sendPageAnalytics(content: PlayerScreen.Content<*>) = when (content) {
        is PlayerScreen.Content.Channel -> AnalyticsManager.showChannel(content.item.info.slug)
        is PlayerScreen.Content.Movie -> AnalyticsManager.showMovie(content.item.info.slug)
        is PlayerScreen.Content.Event -> AnalyticsManager.showCatchup(content.item.info.id)
        is PlayerScreen.Content.Series -> AnalyticsManager.showSeries(content.item.info.slug)
        is PlayerScreen.Content.Match -> AnalyticsManager.showMatch(content.item.id)
        else -> Unit
    }

    private fun observeStateByContent(content: PlayerScreen.Content<*>): Observable<PlayerScreen.State> {
        // Only content implementing WithPlayableContentInfo has playable info; for any other
        // content, availability is a fixed Unavailable and playableContent stays null.
        val playableInfo = (content.content as? WithPlayableContentInfo)?.playableInfo
        val streamSelectionState = playableInfo?.let { observeWatchAvailability.interact(playableInfo) }
            ?: Observable.just(WatchAvailabilityState.Unavailable())

        val contentUpdates = content
            .observeContentUpdatesIfNeeded()

        // A change from any of the three sources rebuilds the whole state; canAddToHomeScreen is
        // true only for channel content and only when the shortcut feature is available.
        return Observable.combineLatest(
            streamSelectionState,
            playerIdleSubject.distinctUntilChanged(),
            contentUpdates
        ) { watchAvailabilityState, playerIdle, content ->
            PlayerScreen.State(
                watchAvailability = watchAvailabilityState,
                content = content,
                isPlayerIdle = playerIdle,
                screenStatus = PlayerScreen.ScreenStatus.NORMAL,
                playableContent = playableInfo?.content,
                canAddToHomeScreen = (content is PlayerScreen.Content.Channel) && Shortcut.isFeatureAvailable()
            )
        }
    }

    /**
     * Each branch maps every new value into a copy of the receiver; kinds without live data emit
     * the content once.
     */
    private fun PlayerScreen.Content<*>.observeContentUpdatesIfNeeded(): Observable<PlayerScreen.Content<*>> =
        when (this) {
            is PlayerScreen.Content.Movie -> moviesFavoritesManager
                .observeFavoriteStatusById(item.id)
                .map { copy(item = item.copy(favorite = it)) }
            is PlayerScreen.Content.Channel -> updateChannel(this)
            is PlayerScreen.Content.Event -> updateCatchup(this)
            is PlayerScreen.Content.Series -> updateEpisodesProgress(this)
            is PlayerScreen.Content.Match -> observeMatchUpdates(this)
            else -> Observable.just(this)
        }

    /**
     * Each refreshed match info from itemsUpdater replaces item.info in a new copy of the screen
     * content.
     */
    private fun observeMatchUpdates(screen: PlayerScreen.Content.Match): Observable<PlayerScreen.Content<*>> = itemsUpdater
        .updateItem(screen.item.info)
        .map { screen.copy(item = screen.item.copy(info = it)) }

    /**
     * Episode ids are gathered across all seasons and de-duplicated before progress is observed.
     */
    private fun updateEpisodesProgress(screen: PlayerScreen.Content.Series): Observable<PlayerScreen.Content<*>> =
        WatchProgressCache.observeProgresses(screen.item.seasons.flatMap { it.episodes }.map { it.id }.distinct())
            .map { screen.copy(item = screen.item.copyWithEpisodesProgresses(it)) }

    private fun updateCatchup(screen: PlayerScreen.Content.Event): Observable<PlayerScreen.Content<*>> {
        // The current event is checked together with the upcoming ones; for example, a past
        // current event plus two future events leaves two events to observe.
        val events = (screen.item.futureEvents + screen.item.info)
            .map { it.info }
            .filter { it.isFuture }

        // Without future events there is nothing to remind, so the content is emitted once
        // unchanged.
        return if (events.isNotEmpty()) {
            RemindersManager.observeEventsIdsWithReminders(events)
                .map { screen.updateEventWithReminders(it) }
        } else {
            Observable.just<PlayerScreen.Content<*>>(screen)
        }
    }

    private fun PlayerScreen.Content.Event.updateEventWithReminders(eventsWithReminder: Set<String>): PlayerScreen.Content.Event {
        // One timestamp from ntp is shared by all events, so they are all typed against the same
        // moment.
        val now = Date(ntp.currentTimeMillis)
        val futureEvents = item.futureEvents
            .map { event ->
                event.copyWithValidType(now, eventsWithReminder.contains(event.id))
            }
        return copy(
            item = item.copy(
                info = item.info.copyWithValidType(now, eventsWithReminder.contains(item.info.id)),
                futureEvents = futureEvents
            )
        )
    }

    private fun updateChannel(screen: PlayerScreen.Content.Channel): Observable<PlayerScreen.Content<*>> {
        // Favorite status and reminders are combined below, so the screen emits only after both
        // have produced a value.
        val favorite = channelsFavoritesManager
            .observeFavoriteStatusById(screen.item.id)
        // The timer emits once and completes, repeat resubscribes to it, and startWith adds an
        // immediate tick, so event types are recomputed at subscription and then about once a
        // minute.
        val reminders = screen.item.eventsByDay
            .takeIf { it.isNotEmpty() }
            ?.let { events ->
                // Re-evaluate event types every minute
                val now = Observable.timer(1, TimeUnit.MINUTES)
                    .map {}
                    .repeat()
                    .startWith(Unit)
                // Reminder ids are requested only for events typed FUTURE or FUTURE_WITH_REMINDER
                // at load time.
                val eventInfos = events
                    .flatMap { it.events }
                    .map { it.info }
                    .filter { it.type == EventType.FUTURE || it.type == EventType.FUTURE_WITH_REMINDER }
                Observable.combineLatest(
                    RemindersManager.observeEventsIdsWithReminders(eventInfos),
                    now
                ) { eventIds, _ ->
                    val date = Date(ntp.currentTimeMillis)
                    // Every event of every day is retyped with the current date, including events
                    // outside eventInfos, which are never found in eventIds.
                    events.map { day ->
                        day.copy(
                            events = day.events.map { event ->
                                event.copyWithValidType(date, eventIds.contains(event.id))
                        })
                    }
                }
            } ?: Observable.just<List<EventsByDay>>(emptyList())

        return Observable.combineLatest(
            favorite,
            reminders
        ) { isFavorite, eventReminders ->
            screen.copy(item = screen.item.copy(favorite = isFavorite, eventsByDay = eventReminders))
        }
    }

    /**
     * The content is pushed before the minimized flag, and omitting minimized un-minimizes the
     * screen.
     */
    fun setContent(content: ContentIdentity?, minimized: Boolean = false) {
        contentSubject.onNext(content)
        onMinimizedStateChanged(minimized)
    }

    fun onMinimizedStateChanged(minimized: Boolean) {
        minimizedSubject.onNext(minimized)
    }

    /**
     * Repeated equal values are dropped by distinctUntilChanged in observeStateByContent, so they
     * do not rebuild the state.
     */
    fun setPlayerIdleState(playerIdle: Boolean) {
        playerIdleSubject.onNext(playerIdle)
    }
}
