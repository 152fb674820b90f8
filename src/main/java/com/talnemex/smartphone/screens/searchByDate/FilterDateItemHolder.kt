/*
 * Shows the current date range as a row with a clear button and a clickable info area whose taps
 * go to the two callbacks. renderState stores the range, hides the whole row when neither date is
 * set, and otherwise writes the interval text. The row and its callbacks are wired once in init,
 * and rootView may be null, in which case nothing is shown.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import java.util.Date

class FilterDateItemHolder(private val rootView: View? = null,
                            private val onClearButtonClick: () -> Unit,
                            private val onViewClick: () -> Unit) {

    private val content = rootView?.findViewById<TextView>(R.id.content)
    private var startDate: Date? = null
    private var endDate: Date? = null

    init {
        rootView?.apply {
            findViewById<ImageView>(R.id.clear).setOnClickListener { onClearButtonClick() }
            findViewById<LinearLayout>(R.id.info).setOnClickListener { onViewClick() }
            findViewById<TextView>(R.id.genre).setText(R.string.date)
        }
    }

    fun renderState(query: String, startDate: Date?, endDate: Date?) {
        this.startDate = startDate
        this.endDate = endDate

        // The clear button follows the query, not the dates, so it hides for an empty query even
        // when dates are set.
        rootView?.findViewById<ImageView>(R.id.clear)?.setVisible(query.isNotEmpty())

        if (startDate == null && endDate == null) {
            rootView?.setVisible(false)
        } else {
            rootView?.setVisible(true)
            content?.text = getIntervalString(startDate, endDate)
        }
    }

    companion object {
        /**
         * Open ends stay visible in the text: only a start gives "start-", only an end gives
         * "-end", and both give "start-end".
         */
        private fun getIntervalString(start: Date?, end: Date?) = StringBuilder().apply {
            start?.let { append(FilterDateUtils.format(it)) }
            append("-")
            end?.let { append(FilterDateUtils.format(it)) }
        }.toString()
    }
}
