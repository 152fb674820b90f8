/*
 * Holds the search query and the date range for a search screen, and exposes the date dialog.
 * Local broadcasts drive it: one action opens the dialog, one overwrites the stored state
 * silently, and one changes the query and re-runs the filter. The dialog's callback and the query
 * action call applyDates only when a value really changes. registerReceivers must be paired with
 * unregisterReceivers.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.utils.Log
import com.talnemex.utils.TvLocalBroadcastManager
import java.util.Date

/**
 * Keeps the search query and the selected date range, updated through local broadcasts.
 * Uses [applyDates] callback to apply the filter whenever the query or the dates change.
 */

class FilterDateHolder(private val applyDates: (query: String?, startDate: Date?, endDate: Date?) -> Unit) {
    private val filterEventsReceiver = FilterEventsReceiver()
    /**
     * The lambda reads startDate, endDate and query only when the dialog reports, after
     * construction has set them. Date uses equals, so the same instant counts as unchanged.
     */
    private val dialogHolder = FilterDateDialogHolder { start, end ->
        if (startDate != start || endDate != end) {
            startDate = start
            endDate = end
            applyDates(query, startDate, endDate)
        }
    }

    private var startDate: Date? = null
    private var endDate: Date? = null
    private var query: String? = null

    fun registerReceivers() {
        TvLocalBroadcastManager.getInstance().registerReceiver(filterEventsReceiver, IntentFilter().apply {
            addAction(SEARCH_WITH_QUERY)
            addAction(SHOW_FILTER_DATES_DIALOG)
            addAction(UPDATE_SEARCH_DATA_DIALOG)
        })
    }

    fun unregisterReceivers() {
        TvLocalBroadcastManager.getInstance().unregisterReceiver(filterEventsReceiver)
    }

    fun showDialog(context: Context) {
        // The dialog opens with the stored range, which may have come from the latest update
        // broadcast.
        dialogHolder.showDialog(context, startDate, endDate)
    }

    private inner class FilterEventsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                SHOW_FILTER_DATES_DIALOG -> {
                    Log.d(this, "SHOW_FILTER_DATES_DIALOG")
                    showDialog(context)
                }
                UPDATE_SEARCH_DATA_DIALOG -> {
                    // This action replaces all three values, including clearing missing ones to
                    // null, without calling applyDates.
                    startDate = getDateExtra(intent, "start_date")
                    endDate = getDateExtra(intent, "end_date")
                    query = intent.extras?.getString("query")

                    Log.d(this, "UPDATE_SEARCH_DATA_DIALOG start=$startDate end=$endDate")
                }
                SEARCH_WITH_QUERY -> {
                    val newQuery = intent.getStringExtra("query")
                    // A null query repeated is treated as unchanged, so no filter runs.
                    if (newQuery != query) {
                        query = newQuery
                        applyDates(query, startDate, endDate)
                    }
                    Log.d(this, "SEARCH_WITH_QUERY query=$query start=$startDate end=$endDate")
                }
            }
        }

        /**
         * The extra holds epoch milliseconds as a Long; a missing key gives null rather than a
         * 1970 date.
         */
        private fun getDateExtra(intent: Intent, key: String) = if (intent.hasExtra(key)) Date(intent.extras!!.getLong(key)) else null
    }

    companion object {
        const val SEARCH_WITH_QUERY = "search_with_query"
        const val SHOW_FILTER_DATES_DIALOG = "show_filter_dates_dialog"
        const val UPDATE_SEARCH_DATA_DIALOG = "update_filter_dates_dialog"
    }
}
