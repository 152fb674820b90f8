/*
 * Binds a channel's current-program row: a live label, a "start time + name" title and a progress
 * bar. The click listener is set up once and reads channelId, which each bind updates. Because the
 * listener only reads that field, a recycled holder always opens the player for the last bound
 * channel.
 */
package com.talnemex.v3.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.utils.Log
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.TimelineProgressBar
import java.text.SimpleDateFormat

class CurrentProgramViewHolder(itemView: View, router: Router) : TypedViewHolder<CurrentProgramLineItem>(itemView) {
    private val root: View = itemView
    private val live: AppCompatTextView = itemView.findViewById(R.id.live_label)
    private val title: AppCompatTextView = itemView.findViewById(R.id.title)
    private val progress: TimelineProgressBar = itemView.findViewById(R.id.progress)
    /**
     * Uses 24-hour time in the default locale and time zone; a 14:05 start prints as "14:05".
     */
    private val dateFormat = SimpleDateFormat("HH:mm")
    private var channelId: String? = null

    init {
        root.setOnClickListener {
            // Before the first bind channelId is null, so a click does nothing.
            channelId?.let {
                router.showPlayer(ContentIdentity(it, ContentIdentity.Type.CHANNEL))
            }
        }
        // Marks the title as selected, which a TextView requires before marquee scrolling can run.
        title.isSelected = true
    }

    override fun bind(item: CurrentProgramLineItem) {
        channelId = item.id
        Log.d(this, "bind item.eventItem ${item.eventItem}")
        if (item.eventItem != null) {
            title.text = String.format(
                resources.getString(R.string.current_program_date_and_time),
                dateFormat.format(item.eventItem?.startAt),
                item.eventItem?.name
            )
            progress.visibility = View.VISIBLE
            progress.showTimeline(item.eventItem?.startAt?.time, item.eventItem?.endAt?.time)
        } else {
            title.text = ""
            // INVISIBLE, not GONE, keeps the row height steady between items with and without an
            // event.
            progress.visibility = View.INVISIBLE
        }

        live.text = item.title
    }
}
