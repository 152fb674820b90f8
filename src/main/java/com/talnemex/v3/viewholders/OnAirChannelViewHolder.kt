/*
 * Renders an on-air channel row with its preview, its name with a favorite star, a timeline bar
 * and an event line. Row clicks are unwrapped so the callback receives the channel, not the whole
 * on-air item.
 */
package com.talnemex.v3.viewholders

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setDrawablesResWithColor
import com.talnemex.kotlin.extensions.view.setDrawablesWithColor
import com.talnemex.smartphone.R
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

import java.text.DateFormat

class OnAirChannelViewHolder(itemView: View, onItemClick: (ShortChannelItem) -> Unit)
    : TypedViewHolder<OnAirChannelItem>(itemView, { onItemClick(it.channel) }) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val progress: TimelineProgressBar = itemView.findViewById(R.id.progress)
    private val eventNameAndTime: TextView = itemView.findViewById(R.id.eventNameAndTime)
    private val channelName: TextView = itemView.findViewById(R.id.channelName)

    // Built once per holder from the context's locale and 12 or 24 hour setting, then reused on
    // every bind.
    private val dateFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)

    override fun bind(item: OnAirChannelItem) {
        preview.setImageEntity(item.channel.preview)
        channelName.text = item.channel.name
        if (item.channel.favorite) {
            channelName.setDrawablesResWithColor(R.drawable.ic_favorite_full_small,
                    color = ContextCompat.getColorStateList(channelName.context, R.color.favorite_star))
        } else {
            channelName.setDrawablesWithColor()
        }

        val currentEvent = item.currentEvent

        // Passes the event's start and end as millisecond times, or null for both when there is no
        // current event.
        progress.showTimeline(currentEvent?.startAt?.time, currentEvent?.endAt?.time)

        // Example: in a 24-hour locale an event named News starting at 18:30 shows as "18:30
        // News"; without an event, schedule unavailable is checked before falling back to the
        // loading message.
        if (currentEvent != null) {
            val start = dateFormat.format(currentEvent.startAt)
            eventNameAndTime.text = "$start ${currentEvent.name}"
        } else if (item.scheduleUnavailable) {
            eventNameAndTime.setText(R.string.schedule_unavailable)
        } else {
            eventNameAndTime.setText(R.string.loading_data)
        }
    }
}
