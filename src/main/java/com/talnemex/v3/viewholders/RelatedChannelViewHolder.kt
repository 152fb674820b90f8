/*
 * Renders a related on-air channel with a selection overlay, a preview, a logo, a favorite mark
 * and what is airing now. The holder is typed on ItemWithSelection, but the click lambda passed to
 * the base class unwraps it, so callers receive only the OnAirChannelItem.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ItemWithSelection
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class RelatedChannelViewHolder(itemView: View, onItemClick: (OnAirChannelItem) -> Unit)
    : TypedViewHolder<ItemWithSelection<OnAirChannelItem>>(itemView, { item -> onItemClick(item.item) }) {

    private val selectionOverlay: View = itemView.findViewById(R.id.selectionOverlay)
    private val previewView: BaseImageView = itemView.findViewById(R.id.preview)
    private val logoView: BaseImageView = itemView.findViewById(R.id.logo)
    private val eventOrName: TextView = itemView.findViewById(R.id.currentEventOrName)
    private val progressView: TimelineProgressBar = itemView.findViewById(R.id.progress)
    private val favoriteIcon: ImageView = itemView.findViewById(R.id.favoriteIcon)

    // Each holder builds its own format from the view's context, unlike the shared companion
    // format in ProgramEventInfoViewHolder.
    private val dateFormat = android.text.format.DateFormat.getTimeFormat(itemView.context)

    override fun bind(item: ItemWithSelection<OnAirChannelItem>) {
        selectionOverlay.setVisible(item.selected)

        item.item.channel.apply {
            previewView.setImageEntity(preview)
            logoView.setImageEntity(icon)
            favoriteIcon.setVisible(favorite)
        }

        with(item.item) {
            // With a current event the text is the start time and the event name joined by a
            // space; without one it falls back to the channel name.
            eventOrName.text = currentEvent?.let { event ->
                arrayOf(dateFormat.format(event.startAt), event.name).joinToString(" ")
            } ?: channel.name
            // When there is no current event, both bounds are null and are passed to showTimeline
            // as nulls.
            progressView.showTimeline(currentEvent?.startAt?.time, currentEvent?.endAt?.time)
        }
    }
}
