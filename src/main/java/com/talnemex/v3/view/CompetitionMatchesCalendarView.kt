/*
 * Shows a competition's matches as one pager page per day, with a tab strip titled by each day.
 * The presenter pushes states into renderState, which switches the offline and loading indicators
 * and passes only content to renderItem. renderItem compares the new calendar with
 * lastShownCalendar and ignores equal data. On the first content it opens today's page, or the day
 * nearest to now, without animation; on later changes it only re-syncs the tab indicator. Each
 * page lists its matches in a diffing RecyclerView, sends match taps to the router and sends
 * reminder taps to the presenter.
 */
package com.talnemex.v3.view

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.utils.ViewHolderPagerAdapter
import com.talnemex.v3.contracts.CompetitionMatchesCalendar
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.MatchInfoViewHolder
import com.talnemex.widgets.DailyEventsOnTabSelectedListener

class CompetitionMatchesCalendarView(
        private val viewPager: ViewPager,
        private val tabLayout: TabLayout,
        private val offlineLabel: View,
        private val loadingIndicator: View,
        private val router: Router
) : MvpView<CompetitionMatchesCalendar.Presenter>(), CompetitionMatchesCalendar.View {

    /**
     * Null means no calendar has been shown yet. renderItem uses this to tell the first render
     * from updates, and to skip data equal to what is already on screen.
     */
    private var lastShownCalendar: List<Pair<Day, List<MatchInfoItem>>>? = null
    private val pagerAdapter = ViewHolderPagerAdapter<Pair<Day, List<MatchInfoItem>>>(R.layout.item_competition_matches_by_day, { getDayTitle(it.first) }) { view, position ->
        MatchesDayViewHolder(view, position, { match ->
            router.showMatch(match.id)
        }, {
            // If no presenter is attached, the reminder tap is dropped.
            presenter?.toggleReminder(it)
        })
    }

    init {
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(DailyEventsOnTabSelectedListener())
    }

    override fun renderState(state: MayOfflineOrLoading<List<Pair<Day, List<MatchInfoItem>>>>) {
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline<List<Pair<Day, List<MatchInfoItem>>>>)
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading<List<Pair<Day, List<MatchInfoItem>>>>)

        // Offline and Loading states give null here, so the pager and tabs are hidden but keep
        // their old pages.
        val calendar = (state as? MayOfflineOrLoading.Content<List<Pair<Day, List<MatchInfoItem>>>>)?.content
        if (calendar != null)
            renderItem(calendar)

        tabLayout.setVisible(calendar != null)
        viewPager.setVisible(calendar != null)
    }

    private fun getDayTitle(day: Day): String {
        // The current day gets a fixed label; every other day is formatted from its middleOfTheDay
        // time.
        return if (day.today) {
            resources.getString(R.string.today)
        } else {
            UiDateHelper.getDayOfWeekAndDayOfMonth(day.middleOfTheDay)
        }
    }

    private fun renderItem(calendar: List<Pair<Day, List<MatchInfoItem>>>) {
        if (lastShownCalendar != calendar) {
            pagerAdapter.updateItems(calendar)
            if (lastShownCalendar != null) {
                // Posted so that the tab strip has rebuilt its tabs for the new data before the
                // indicator moves to the page the pager already shows.
                tabLayout.post {
                    tabLayout.setScrollPosition(viewPager.currentItem, 0f, false)
                }
            } else {
                // On first show, open today's page or else the day closest to now
                val nowTimeMs = System.currentTimeMillis()
                // Each day's distance from now is the smaller gap to its start or its end. For
                // example, with no day marked today, a day that ended 2 h ago scores 2 h and one
                // starting in 14 h scores 14 h, so the earlier day wins. minBy gives null on an
                // empty calendar.
                val day = calendar
                        .withIndex()
                        .firstOrNull { it.value.first.today }
                        ?: calendar.withIndex().minBy { (_, day) ->
                            minOf(
                                    Math.abs(nowTimeMs - day.first.startAt.time),
                                    Math.abs(nowTimeMs - day.first.endAt.time)
                            )
                        }
                // Reattaches the adapter and relinks the tabs before the initial page is chosen.
                viewPager.adapter = pagerAdapter
                tabLayout.setupWithViewPager(viewPager)
                // When the calendar is empty, no page is selected and the pager stays on its
                // default.
                day?.index?.let { viewPager.setCurrentItem(it, false) }
            }
            lastShownCalendar = calendar
        }
    }

    /**
     * Holds one pager page, which is one day's list of match cards.
     */
    private class MatchesDayViewHolder(
            itemView: View,
            position: Int,
            onMatchClick: (MatchInfoItem) -> Unit,
            onReminderClick: (ProgramEventInfoItem) -> Unit
    ) : ViewHolderPagerAdapter.ViewHolder<Pair<Day, List<MatchInfoItem>>>(itemView, position) {

        private val list = itemView.findViewById<RecyclerView>(R.id.list)
        /**
         * Registers a single item type: match cards built by MatchInfoViewHolder with the click
         * and reminder callbacks.
         */
        private val adapter = DiffAdapter.create {
            register(MatchInfoItem::class.java, R.layout.item_match_card, defaultMaxRecycledViewCount, false, { _, it ->
                MatchInfoViewHolder(it, onReminderClick, onMatchClick)
            }, null)
        }

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.adapter = adapter
            list.disableDefaultChangeAnimation()
        }

        /**
         * Only the matches are bound here; the Day half supplies the tab title through the pager
         * adapter's title lambda.
         */
        override fun bind(item: Pair<Day, List<MatchInfoItem>>) {
            adapter.showItems(item.second)
        }

    }
}
