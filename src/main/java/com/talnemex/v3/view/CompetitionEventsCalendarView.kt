/*
 * Builds the competition calendar: one tab per day, each page a fragment listing that day's
 * events. renderState sets the offline and loading views and shows the tabs and pager only for
 * content. For content it sets the toolbar title. Only when the calendar differs from the last one
 * rendered does it rebuild the pager adapter, relink the tabs and select today's page or the
 * nearest day. lastShowState is the only state carried between calls.
 */
package com.talnemex.v3.view

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View

import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.contract.CompetitionEventsCalendar
import com.talnemex.v3.fragment.CompetitionEventsByDayFragment
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.widgets.DailyEventsOnTabSelectedListener

class CompetitionEventsCalendarView(
        private val toolbar: Toolbar,
        private val viewPager: ViewPager,
        private val tabLayout: TabLayout,
        private val offlineLabel: View,
        private val loadingIndicator: View,
        private val fragmentManager: FragmentManager
) : MvpView<CompetitionEventsCalendar.Presenter>(), CompetitionEventsCalendar.View {

    init {
        // The listener is added once here, not in renderContent, so rebuilding the adapter never
        // adds it twice.
        tabLayout.addOnTabSelectedListener(DailyEventsOnTabSelectedListener())
    }

    /**
     * Holds the last calendar that built the adapter; it is null before the first content. It is
     * compared with equals and never cleared on Offline or Loading. Content equal to the last
     * calendar therefore keeps the existing pages and the user's current tab.
     */
    private var lastShowState: CompetitionCalendarInfo? = null

    override fun renderState(state: MayOfflineOrLoading<CompetitionCalendarInfo>) {
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline)
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading)
        val content = (state as? MayOfflineOrLoading.Content)?.content
        if (content != null) {
            renderContent(content)
        }
        // Hiding the tabs and pager leaves the old adapter attached, so the same pages come back
        // on the next equal content.
        tabLayout.setVisible(content != null)
        viewPager.setVisible(content != null)
    }

    private fun renderContent(item: CompetitionCalendarInfo) {
        // The title is set on every content render, including renders where the adapter is kept.
        toolbar.title = toolbar.context.getString(R.string.events_of_competition, item.title)
        if (lastShowState != item) {
            lastShowState = item
            viewPager.adapter = Adapter(fragmentManager, item)
            tabLayout.setupWithViewPager(viewPager)
            // Worked example: if no day is today, day A ended 2 h ago and day B starts in 5 h,
            // then A scores 2 h and B 5 h, so A is selected. minBy returns null only when the days
            // list is empty.
            val currentTime = System.currentTimeMillis()
            // Prefer today's tab, otherwise the day closest to the current time
            val todayIndex = item.days.withIndex().firstOrNull { (_, day) -> day.today }
                    ?: item.days
                            .withIndex()
                            .minBy { (_, day) ->
                                Math.min(
                                        Math.abs(currentTime - day.startAt.time),
                                        Math.abs(currentTime - day.endAt.time)
                                )
                            }
            // A null index, from an empty days list, leaves the pager on its default page.
            if (todayIndex != null) {
                viewPager.currentItem = todayIndex.index
            }
        }
    }

    /**
     * Pages are indexed by position in info.days. Each page is created from that day plus the
     * competition id and channels.
     */
    private class Adapter(
            fm: FragmentManager,
            val info: CompetitionCalendarInfo
    ) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment =
                CompetitionEventsByDayFragment.create(
                        info.days[position],
                        info.competitionId,
                        info.channels
                )

        /**
         * getOrNull returns a null title for an out-of-range position instead of throwing. Today's
         * page uses the "today" string; every other page is labelled from the middle of its day.
         */
        override fun getPageTitle(position: Int): CharSequence? =
                info.days.getOrNull(position)?.let { day ->
                    if (day.today) {
                        TvApplication.getInstance().getString(R.string.today)
                    } else {
                        UiDateHelper.getDayOfWeekAndDayOfMonth(day.middleOfTheDay)
                    }
                }

        /**
         * With an empty days list the pager has no pages.
         */
        override fun getCount(): Int = info.days.size
    }

}
