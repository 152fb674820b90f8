/*
 * Shows a competition stage's group tables in a pager with tabs. The fragment turns the
 * "competition_id", "stage_id" and optional "group_id" arguments into a
 * GroupTablesScreenPresenter. It gives the view the pager, tab layout, offline label, loading
 * indicator and router.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.GroupTablesScreenPresenter
import com.talnemex.v3.view.GroupTablesScreenView

/**
 * The group tables of a competition stage, one tab a group; "competition_id" and "stage_id" are
 * required, "group_id" picks the tab shown first.
 */
class GroupTablesScreenFragment : PageMvpFragment<GroupTablesScreenPresenter, GroupTablesScreenView>() {
    override val layoutRes = R.layout.fragment_competition_pager

    /**
     * The title is set after super.onCreate, so it replaces any title from an "item" argument; the
     * back button is turned on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.tournament_table)
        setBackButtonVisible(true)
    }

    /**
     * The !! operators throw when the arguments bundle, "competition_id" or "stage_id" is missing.
     * "group_id" may be null.
     */
    override fun createMvpPresenter() = GroupTablesScreenPresenter(
            arguments?.getString("competition_id")!!,
            arguments?.getString("stage_id")!!,
            arguments?.getString("group_id")
    )

    override fun createMvpView(view: View, activity: FragmentActivity) = GroupTablesScreenView(
            view.findViewById(R.id.pager),
            view.findViewById(R.id.tabLayout),
            view.findViewById(R.id.offlineLabel),
            view.findViewById(R.id.loadingIndicator),
            RouterImpl(activity)
    )
}
