/*
 * Builds the TV guide grid screen once, in init. It reads the configured day range around the
 * current NTP time, inflates one timeline header per day, reports visible channel positions to the
 * presenter, and creates a TvGuideHolder that owns the grid, its adapter and the scroll callbacks.
 * showState then only toggles the offline label and passes the state to that holder. Callbacks go
 * to a nullable presenter, so they are dropped while none is attached, while channel and event
 * clicks go straight to the router.
 */
package com.talnemex.v3.view

import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talnemex.api.Ntp
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.kotlin.extensions.recyclerview.addVisibleItemsPositionsListener
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.tv.guide.core.TvGuideUtils
import com.talnemex.tv.guide.core.data.TvGuideChannel
import com.talnemex.tv.guide.core.data.TvGuideState
import com.talnemex.tv.guide.smartphone.TvGuideHolder
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.contracts.TvGuide
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.LoadingItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TvGuideChannelViewHolder
import java.util.Date

class TvGuideView(
    rootView: View,
    val router: Router
) : MvpView<TvGuide.Presenter>(),
        TvGuide.View {

    private val offlineLabel = rootView.findViewById<TextView>(R.id.offlineLabel)

    private val timelineLayout = rootView.findViewById<LinearLayout>(R.id.timelineLayout)

    private val holder: TvGuideHolder<ShortChannelItem, ProgramEventItem>

    init {
        val epgPageDaysBackward = ConfigManager.getInstance().config.epgPageDaysBackward
        val epgPageDaysForward = ConfigManager.getInstance().config.epgPageDaysForward

        val currentTime = Ntp.getInstance(applicationContext).currentTimeMillis
        // Each offset in the range becomes a day start relative to now. With 2 days back and 3
        // forward the offsets are -2..3, giving six days. The range must hold at least one day, or
        // first() below throws.
        val days = (-epgPageDaysBackward..epgPageDaysForward).map { TvGuideUtils.getDayStartTime(it, currentTime) }
        val firstTime = days.first()
        // the timeline ends at the end of the last day
        val lastTime = days.last() + DateUtils.DAY_IN_MILLIS
        // Headers are added in range order, earliest day first, each showing its day of month and
        // weekday.
        days.forEach { day ->
            timelineLayout.inflateAndAttach(R.layout.item_tv_guide_timeline_day).apply {
                with(Date(day)) {
                    findViewById<TextView>(R.id.dayOfMonth).text = UiDateHelper.getDayOfMonth(this)
                    findViewById<TextView>(R.id.dayOfWeek).text = UiDateHelper.getDayOfWeek(this)
                }
            }
        }

        val grid = rootView.findViewById<RecyclerView>(R.id.grid)
        // The end passed is first + size, so a first visible position of 4 with 6 visible rows
        // reports 4 and 10.
        grid.addVisibleItemsPositionsListener { first, size -> presenter?.onScrollChannels(first, first + size) }

        // The holder is assigned only here, so it is ready before any showState call. The clock
        // lambda reads NTP time on each call instead of reusing currentTime from above, and each
        // day's width is the day width resource plus one divider.
        holder = TvGuideHolder(
            grid,
            rootView.findViewById(R.id.loadingIndicator),
            rootView.findViewById(R.id.emptyStubLabel),
            rootView.findViewById(R.id.timelineScroll),
            rootView.findViewById(R.id.currentTimeLabel),
            rootView.findViewById(R.id.liveButton),
            DiffAdapter.create {
                // Loading rows need no binding, so they get a stub holder.
                register<LoadingItem>(R.layout.item_loading) { _, it ->
                    StubViewHolder(it)
                }
                // A class literal cannot carry type arguments, so the raw TvGuideChannel class is
                // cast to the generic type the holder uses, with the unchecked warning suppressed.
                @Suppress("UNCHECKED_CAST")
                register(TvGuideChannel::class.java as Class<TvGuideChannel<ShortChannelItem, ProgramEventItem>>, R.layout.item_tv_guide_channel) { _, it ->
                    TvGuideChannelViewHolder(
                        it,
                        { channel -> router.showChannelDetails(channel.id) },
                        { event -> router.showEventDetails(event.id) },
                        { event -> presenter?.onChannelScrollToEvent(event) }
                    )
                }
            },
            { Ntp.getInstance(applicationContext).currentTimeMillis },
            LoadingItem,
            resources.getDimensionPixelSize(R.dimen.tv_grid_timeline_day_width) + resources.getDimensionPixelSize(R.dimen.list_divider_size),
            { presenter?.onScrollChannelsIdleStateChanged(it) },
            { presenter?.onTimelineScrollIdleStateChanged(it) },
            { presenter?.onTimelineScrollTo(it) },
            firstTime,
            lastTime
        )
    }


    /**
     * The offline label shows only when offline, not loading and with no items. Offline with
     * cached items hides it while the grid still shows them. The holder gets the state in every
     * case.
     */
    override fun showState(mayOfflineState: MayOfflineState<out TvGuideState<ShortChannelItem, ProgramEventItem>>) {
        offlineLabel.setVisible(mayOfflineState.isOffline &&
                !mayOfflineState.state.isLoading &&
                mayOfflineState.state.items.isEmpty())

        holder.showState(mayOfflineState.state)
    }
}
