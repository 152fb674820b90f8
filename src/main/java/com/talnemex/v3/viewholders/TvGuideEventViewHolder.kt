/*
 * Binds one TV guide event to a list row. It loads the preview image, sets the title, passes the
 * event's start and end to the timeline bar, and shows a localized "start - end" time range. A
 * catch-up icon appears beside the time only for catch-up events. All rows share one time
 * formatter held in the companion.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setDrawablesResWithColor
import com.talnemex.smartphone.R
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class TvGuideEventViewHolder(itemView: View, onItemClick: (ProgramEventItem) -> Unit) : TypedViewHolder<ProgramEventItem>(itemView, onItemClick) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val time: TextView = itemView.findViewById(R.id.time)
    private val progress: TimelineProgressBar = itemView.findViewById(R.id.progress)


    private val ntp = Ntp.getInstance(itemView.context)

    override fun bind(item: ProgramEventItem) {
        preview.setImageEntity(item.preview)
        name.text = item.name
        // Start and end are passed as epoch milliseconds taken from the two Date values.
        progress.showTimeline(item.startAt.time, item.endAt.time)
        val start = dateFormat.format(item.startAt)
        val end = dateFormat.format(item.endAt)
        time.text = start + " - " + end
        // Other event types get null, which clears an icon left on a recycled row by an earlier
        // catch-up event. The icon is tinted with the time text's own colors.
        val catchupIcon = if (item.type == EventType.CATCHUP) R.drawable.ic_catchup else null
        time.setDrawablesResWithColor(null, catchupIcon, time.textColors)
    }

    companion object {
        /**
         * Built from the application context when the companion first initializes, so it keeps the
         * 12/24-hour setting read at that moment and does not re-read it on each bind.
         */
        private val dateFormat = DateFormat.getTimeFormat(TvApplication.getInstance())
    }
}
