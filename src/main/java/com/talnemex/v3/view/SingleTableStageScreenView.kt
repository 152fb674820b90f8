/*
 * Shows one tournament table stage in a RecyclerView, with a loading spinner and an offline label.
 * The init block sets a linear layout and a DiffAdapter that maps the header marker and row items
 * to their view holders. renderState shows or hides each indicator by the state's type, and only a
 * Content state replaces the list items, with the header first and then the table rows.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar

import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SingleTableStageScreen
import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.TournamentTableHeader
import com.talnemex.v3.items.TournamentTableRowItem
import com.talnemex.v3.viewholders.TournamentTableRowItemViewHolder

class SingleTableStageScreenView(
    private val list: RecyclerView,
    private val loadingIndicator: ProgressBar,
    private val offlineLabel: View
) : MvpView<SingleTableStageScreen.Presenter>(),
    SingleTableStageScreen.View {
    private val adapter = DiffAdapter.create {
        // TournamentTableHeader is used as a single object and gets a stub holder, so it only
        // inflates its layout.
        register<TournamentTableHeader>(R.layout.item_tournament_table_header) { _, it -> StubViewHolder<TournamentTableHeader>(it) }
        register<TournamentTableRowItem>(R.layout.item_tournament_table_row) { _, it -> TournamentTableRowItemViewHolder(it) }
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        // Turning off the default change animation keeps diff updates from making rows flash.
        list.disableDefaultChangeAnimation()
    }

    override fun renderState(state: MayOfflineOrLoading<CompetitionStageItem.SingleTableStage>) {
        // Loading and Offline leave the list as it was last shown; for example, going offline
        // after content keeps the old rows visible under the label.
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading)
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline)

        (state as? MayOfflineOrLoading.Content)?.content?.let { stage ->
            adapter.showItems(listOf<Any>(TournamentTableHeader) + stage.table.rows)
        }
    }
}
