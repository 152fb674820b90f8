/*
 * Shows the tournament table for one competition stage. onCreate sets the title and back button.
 * The presenter is built from the "competition_id" and "stage_id" arguments, and the view binds
 * the grid, progress bar and offline label from the blocks layout.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.talnemex.smartphone.R
import com.talnemex.v3.presenter.SingleTableStageScreenPresenter
import com.talnemex.v3.view.SingleTableStageScreenView
import com.talnemex.widgets.AppCompatProgressBar

class SingleTableStageScreenFragment : PageMvpFragment<SingleTableStageScreenPresenter, SingleTableStageScreenView>() {
    override val layoutRes = R.layout.fragment_blocks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.tournament_table))
        setBackButtonVisible(true)
    }

    /**
     * Both arguments are required: if either is missing, the !! throws a NullPointerException when
     * the presenter is created.
     */
    override fun createMvpPresenter() = SingleTableStageScreenPresenter(
            arguments?.getString("competition_id")!!,
            arguments?.getString("stage_id")!!
    )

    override fun createMvpView(view: View, activity: FragmentActivity): SingleTableStageScreenView {
        val grid: RecyclerView = view.findViewById(R.id.grid)
        val loadingIndicator: AppCompatProgressBar = view.findViewById(R.id.loadingIndicator)
        val offlineIndicator: TextView = view.findViewById(R.id.offlineLabel)
        return SingleTableStageScreenView(
                grid,
                loadingIndicator,
                offlineIndicator
        )
    }
}
