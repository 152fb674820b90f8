/*
 * Shows one day's competition events as a vertical list. The adapter turns each ProgramEventItem
 * into a calendar view holder whose click goes to the router. renderState sets the loading,
 * offline and empty views from the state's variant, then hands the content, or an empty list, to
 * the adapter.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CompetitionEventsByDay
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.CompetitionCalendarEventViewHolder

class CompetitionEventsByDayView(private val list: RecyclerView,
                                 private val offlineLabel: View,
                                 private val loadingIndicator: View,
                                 private val emptyLabel: View,
                                 val router: Router
) : MvpView<CompetitionEventsByDay.Presenter>(), CompetitionEventsByDay.View {

    /**
     * ProgramEventItem is the only registered type. The click lambda gets the clicked item and
     * asks the router for its player or details.
     */
    private val adapter = DiffAdapter.create {
        register<ProgramEventItem>(R.layout.item_competition_event_in_calendar_vertical) { _, root ->
            CompetitionCalendarEventViewHolder(root) {
                router.showEventPlayerOrDetails(it)
            }
        }
    }

    /**
     * The layout manager and adapter are attached once, when the view is constructed.
     */
    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    /**
     * Each visibility is worked out from the state alone. For Loading, only the indicator shows.
     * For Content with an empty list, only the empty label shows. For Content with items, none of
     * the three shows.
     */
    override fun renderState(state: MayOfflineOrLoading<List<ProgramEventItem>>) {
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading)
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline)
        val content = (state as? MayOfflineOrLoading.Content)?.content
        emptyLabel.setVisible(content != null && content.isEmpty())
        // States other than Content pass an empty list, so rows from an earlier Content are
        // removed rather than left under the loading or offline view.
        adapter.showItems(content ?: emptyList())
    }

}
