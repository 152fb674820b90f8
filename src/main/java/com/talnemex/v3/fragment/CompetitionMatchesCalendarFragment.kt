/*
 * Shows a competition's matches calendar in a pager with tabs, titled and with a back button from
 * onCreate; the presenter is keyed by the "id" argument.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.CompetitionMatchesCalendarPresenter
import com.talnemex.v3.view.CompetitionMatchesCalendarView

import kotlinx.android.synthetic.main.fragment_competition_pager.view.*

class CompetitionMatchesCalendarFragment : PageMvpFragment<CompetitionMatchesCalendarPresenter, CompetitionMatchesCalendarView>() {
    override val layoutRes = R.layout.fragment_competition_pager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButtonVisible(true)
        setTitle(getString(R.string.matches_calendar))
    }

    // The "id" string argument is required; without it the !! throws.
    override fun createMvpPresenter(): CompetitionMatchesCalendarPresenter =
            CompetitionMatchesCalendarPresenter(arguments?.getString("id")!!)

    override fun createMvpView(view: View, activity: FragmentActivity): CompetitionMatchesCalendarView = with(view) {
        // Same pager layout as the events calendar, but this view navigates through an activity
        // router instead of a child fragment manager.
        CompetitionMatchesCalendarView(pager, tabLayout, offlineLabel, loadingIndicator, RouterImpl(activity))
    }
}
