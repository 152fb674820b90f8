/*
 * Binds a match info item to a collection row showing a preview, a title, the channel name and a
 * date line whose text and leading icon depend on the event type.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setDrawablesResWithColor
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.widgets.BaseImageView

class MatchInCollectionViewHolder(itemView: View,
                                  onItemClick: (MatchInfoItem) -> Unit) : TypedViewHolder<MatchInfoItem>(itemView, onItemClick) {
    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val match = itemView.findViewById<TextView>(R.id.match)
    private val date = itemView.findViewById<TextView>(R.id.date)

    override fun bind(item: MatchInfoItem) {
        // The banner wins when present; otherwise the event's preview is used, which is null when
        // there is no event.
        preview.setImageEntity(item.banner ?: item.event?.preview)
        name.text = item.title
        match.text = item.event?.channelName

        // Catch-up events show from_date even for a start today; other types show "today" for a
        // start today and the day of month otherwise.
        date.text = when {
            item.event?.type == EventType.CATCHUP -> resources.getString(R.string.from_date, UiDateHelper.getDayOfMonth(item.startAt))
            DateUtils.isToday(item.startAt.time) -> resources.getString(R.string.today)
            else -> UiDateHelper.getDayOfMonth(item.startAt)
        }
        // Set again on every bind; a missing event or a type other than CATCHUP or
        // FUTURE_WITH_REMINDER passes null as the start icon.
        date.setDrawablesResWithColor(color = date.textColors, start = when (item.event?.type) {
            EventType.CATCHUP -> R.drawable.ic_catchup
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            else -> null
        })
    }
}
