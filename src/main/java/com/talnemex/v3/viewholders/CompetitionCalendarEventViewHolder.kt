/*
 * Binds a program event to a calendar row with the channel logo, the start time in the device's
 * time format, a title, a timeline across the event's span and an icon for its type.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class CompetitionCalendarEventViewHolder(
    itemView: View,
    onItemClick: (ProgramEventItem) -> Unit
) : TypedViewHolder<ProgramEventItem>(itemView, onItemClick) {
    private val logo: BaseImageView = itemView.findViewById(R.id.logo)
    private val time: TextView = itemView.findViewById(R.id.time)
    private val text: TextView = itemView.findViewById(R.id.text)
    private val typeIconView: ImageView = itemView.findViewById(R.id.typeIcon)
    private val progress: TimelineProgressBar = itemView.findViewById(R.id.progress)

    override fun bind(item: ProgramEventItem) {
        logo.setImageEntity(item.channelLogo)
        time.text = DateFormat
            .getTimeFormat(time.context)
            .format(item.startAt)

        // A non-blank subtitle goes on a second line, so name Final with subtitle Live gives two
        // lines; a null, empty or blank subtitle leaves only the name.
        text.text = item.subtitle.takeIf { !it.isNullOrBlank() }?.let { "${item.name}\n${item.subtitle}" } ?: item.name

        progress.showTimeline(
            item.startAt.time,
            item.endAt.time
        )

        // Only catch-up events and events with a reminder set get an icon; any other type hides
        // the view without changing its image.
        val iconDrawable: Int? = when (item.type) {
            EventType.CATCHUP -> R.drawable.ic_catchup
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            else -> null
        }
        iconDrawable?.let { typeIconView.setImageResource(it) }
        typeIconView.setVisible(iconDrawable != null)
    }
}
