/*
 * Shows a competition's event calendar as pages; the back button is enabled on creation, and the
 * presenter takes optional calendar info plus a competition id, while the view hosts child
 * fragments through childFragmentManager.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.presenter.CompetitionEventsCalendarPresenter
import com.talnemex.v3.view.CompetitionEventsCalendarView

import kotlinx.android.synthetic.main.fragment_competition_pager.view.*

class CompetitionEventsCalendarFragment : PageMvpFragment<CompetitionEventsCalendarPresenter, CompetitionEventsCalendarView>() {
    override val layoutRes = R.layout.fragment_competition_pager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButtonVisible(true)
    }

    // Without calendar info the competition id comes from the "id" argument
    override fun createMvpPresenter(): CompetitionEventsCalendarPresenter = (arguments?.getSerializable("item") as? CompetitionCalendarInfo).let {
        CompetitionEventsCalendarPresenter(it?.competitionId ?: arguments?.getString("id")!!, it)
    }

    override fun createMvpView(view: View, activity: FragmentActivity): CompetitionEventsCalendarView = with(view) {
        CompetitionEventsCalendarView(toolbar, pager, tabLayout, offlineLabel, loadingIndicator, childFragmentManager)
    }
}
