/*
 * Wraps each watch-history page in day headers for display. A page is turned into a mixed list
 * where a ContinueWatchingHeader precedes every run of items with the same day label. Each history
 * item is converted to a WatchedItem, and the paging data passes through unchanged.
 */
package com.talnemex.v3.interactors.watched

import android.text.format.DateFormat
import android.text.format.DateUtils

import com.talnemex.app.TvApplication
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.lib.R
import com.talnemex.v3.items.ContinueWatchingHeader
import com.talnemex.v3.items.WatchHistoryItem
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.items.params.PaginationParams

import java.util.Date

import rx.Single

class GetWatchHistoryWithHeadersInteractor : GetChunkInteractor<PaginationParams, Any> {
    private val getWatchedInteractor = GetWatchHistoryInteractor()

    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, Any>> {
        return getWatchedInteractor.interact(params).map {
            ItemsChunk<PaginationParams, Any>(
                    createListWithHeaders(it.items),
                    it.nextChunkParams,
                    it.possibleTotalCount
            )
        }
    }

    /**
     * A header is added whenever the label changes from the previous one, so labels today, today,
     * then an older day give header, item, item, header, item.
     */
    private fun createListWithHeaders(source: List<WatchHistoryItem>): List<Any> {
        val result = mutableListOf<Any>()
        var currentHeader: ContinueWatchingHeader? = null

        for (item in source) {
            val itemHeader = getLastUpdateDateLabel(item.updatedAt)
            // An item with no date gets no header and joins the group above it.
            if (itemHeader != currentHeader?.text && itemHeader != null) {
                currentHeader = ContinueWatchingHeader(itemHeader)
                result.add(currentHeader)
            }
            result.add(WatchedItem.fromHistory(item))
        }

        return result
    }

    /**
     * Returns null for a missing date. Today's date uses the localized "today" string, and other
     * days are formatted as day, full month name and year.
     */
    private fun getLastUpdateDateLabel(updateDate: Date?) = updateDate?.let { date ->
        if (DateUtils.isToday(date.time)) {
            TvApplication.getInstance().getString(R.string.today)
        } else {
            DateFormat.format(headerFormat, date.time).toString()
        }
    }

    companion object {
        private const val headerFormat = "d MMMM yyyy"
    }
}
