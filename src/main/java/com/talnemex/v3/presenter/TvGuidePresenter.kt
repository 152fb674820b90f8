/*
 * Shows the TV guide grid from an ObserveTvGuideStateInteractor built over the shared events cache
 * and an events loader. That interactor is wrapped so observation continues offline, and each
 * emitted state is pushed to the view while it is attached. Channels are supplied from outside
 * through setChannelsInteractor. The view's scroll and timeline callbacks are forwarded unchanged
 * to the inner interactor, which decides what to load.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.Ntp
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.tv.guide.core.ObserveTvGuideStateInteractor
import com.talnemex.tv.guide.core.data.TvGuideState
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.contracts.TvGuide
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.interactors.events.LoadEventsInteractor
import com.talnemex.v3.interactors.offline.KeepObservingWhenOfflineInteractor
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.RawEventItem
import com.talnemex.v3.items.ShortChannelItem
import java.util.Date

class TvGuidePresenter : MvpPresenter<TvGuide.View>(), TvGuide.Presenter {

    private val tvGuideStateInteractor: ObserveTvGuideStateInteractor<
                ShortChannelItem,
                ProgramEventItem,
                RawEventItem>

    private val observeState: KeepObservingWhenOfflineInteractor<TvGuideState<ShortChannelItem, ProgramEventItem>>

    init {
        val ntp = Ntp.getInstance(applicationContext)
        val cache = EventsManager.cache
        val interactor = LoadEventsInteractor()
        // The current time is read from the Ntp instance on every conversion, not once here. Each
        // raw event is then marked relative to that moment.
        val mapper: (ShortChannelItem, List<RawEventItem>) -> List<ProgramEventItem> = { channel, events ->
            val now = Date(ntp.currentTimeMillis)
            events.map { ProgramEventItem.fromRaw(it, channel, now) }
        }
        // The days backward and forward are read from the config once, when the presenter is
        // constructed.
        tvGuideStateInteractor = ObserveTvGuideStateInteractor(
                eventsCache = cache,
                convertRawEvents = mapper,
                loadEventsInteractor = interactor,
                daysBackward = ConfigManager.getInstance().config.epgPageDaysBackward,
                daysForward = ConfigManager.getInstance().config.epgPageDaysForward
        )
        // The view observes the wrapper, while scroll commands go straight to the inner
        // interactor.
        observeState = KeepObservingWhenOfflineInteractor(tvGuideStateInteractor)
    }

    /**
     * TvGuidePagePresenter calls this with a new interactor each time favorites or filters change.
     */
    fun setChannelsInteractor(interactor: ObservableInteractor<ItemsListState<ShortChannelItem>, in NoParams>) {
        tvGuideStateInteractor.setChannelsListItemsStateInteractor(interactor)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // If the view is gone when a state arrives, the safe call drops that state.
        runWhileViewAttached(observeState.toTask { view?.showState(it) })
    }

    override fun onScrollChannelsIdleStateChanged(idle: Boolean) {
        tvGuideStateInteractor.onScrollStateChanged(idle)
    }

    override fun onScrollChannels(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        tvGuideStateInteractor.onScroll(firstVisiblePosition, lastVisiblePosition)
    }

    override fun onChannelScrollToEvent(event: ProgramEventItem) {
        // Only the event's start time is passed on.
        tvGuideStateInteractor.onChannelScrolledToEvent(event.startAt)
    }

    override fun onTimelineScrollTo(time: Date) {
        tvGuideStateInteractor.onTimelineScrolledTo(time)
    }

    override fun onTimelineScrollIdleStateChanged(idle: Boolean) {
        tvGuideStateInteractor.onTimelineScrollStateChanged(idle)
    }
}
