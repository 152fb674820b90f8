/*
 * Lists a competition's events for one day; create packs day, competition id and channels into a
 * private serializable Args under "item", and createMvpPresenter unpacks them into the presenter.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.kotlin.extensions.utils.withArguments
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.R
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.CompetitionEventsByDayPresenter
import com.talnemex.v3.view.CompetitionEventsByDayView

import kotlinx.android.synthetic.main.fragment_competition_events_by_day.view.*

import java.io.Serializable

class CompetitionEventsByDayFragment : MvpFragment<CompetitionEventsByDayPresenter, CompetitionEventsByDayView>() {
    override val layoutRes = R.layout.fragment_competition_events_by_day

    /**
     * Only fragments built by create carry Args, so any other construction makes the !! throw.
     */
    override fun createMvpPresenter(): CompetitionEventsByDayPresenter = (arguments?.getSerializable("item") as? Args)!!.let {
        CompetitionEventsByDayPresenter(it.day, it.competitionId, it.channels)
    }

    override fun createMvpView(view: View, activity: FragmentActivity): CompetitionEventsByDayView = with(view) {
        CompetitionEventsByDayView(grid, offlineLabel, loadingIndicator, emptyLabel, RouterImpl(activity))
    }

    /**
     * Read back via getSerializable, so it must be Serializable; Day and the channel items must be
     * too for serialization to succeed.
     */
    private data class Args(val day: Day, val competitionId: String, val channels: List<ShortChannelItem>) : Serializable

    companion object {
        /**
         * The key here must match the one read in createMvpPresenter.
         */
        fun create(day: Day, competitionId: String, channels: List<ShortChannelItem>) = CompetitionEventsByDayFragment().withArguments(
                "item" to Args(day, competitionId, channels)
        )
    }
}
