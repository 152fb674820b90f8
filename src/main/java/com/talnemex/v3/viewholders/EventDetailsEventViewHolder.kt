/*
 * Binds one airing of a program to a row with its start time, full date with weekday and channel
 * name, plus a reminder icon that sends the bound event's info to onReminderClick. Row clicks are
 * handed to TypedViewHolder through onItemClick.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setInvisible
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.ProgramEventItem
import java.text.DateFormat

class EventDetailsEventViewHolder(
    itemView: View,
    onItemClick: (ProgramEventItem) -> Unit,
    onReminderClick: (ProgramEventInfoItem) -> Unit
) : TypedViewHolder<ProgramEventItem>(itemView, onItemClick) {
    private val timeView: TextView = itemView.findViewById(R.id.time)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val channelView: TextView = itemView.findViewById(R.id.channel)
    private val reminderIconView: ImageView = itemView.findViewById(R.id.icon)
    /**
     * Built once per holder from the view's context, so times follow the device's 12 or 24 hour
     * setting.
     */
    private val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(itemView.context)

    init {
        reminderIconView.setOnClickListener {
            // Reads the bound item when clicked; with no item or no info the click does nothing.
            item?.info?.let { onReminderClick(it) }
        }
    }

    override fun bind(item: ProgramEventItem) {
        timeView.text = timeFormat.format(item.startAt)
        dateView.text = UiDateHelper.getFullDateWithFullDayOfWeek(item.startAt)
        channelView.text = item.channelName

        val iconDrawable: Int? = when (item.type) {
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            EventType.FUTURE -> R.drawable.ic_reminder_off
            else -> null
        }
        iconDrawable?.let { reminderIconView.setImageResource(it) }
        // Invisible rather than gone keeps the icon's space in the layout for events without a
        // reminder option.
        reminderIconView.setInvisible(iconDrawable == null)
    }
}
