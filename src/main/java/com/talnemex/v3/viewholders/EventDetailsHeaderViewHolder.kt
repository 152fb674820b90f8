/*
 * Binds an event's header: its name, an aired-on or on-air line, an optional catch-up availability
 * line, and a reminder toggle icon. Times are formatted with the context's time format. The
 * reminder click is wired once and reports the currently bound event's info.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.EventDetailsHeaderItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventInfoItem

class EventDetailsHeaderViewHolder(
    itemView: View,
    onReminderClick: (ProgramEventInfoItem) -> Unit
) : TypedViewHolder<EventDetailsHeaderItem>(itemView) {
    private val nameView = itemView.findViewById<TextView>(R.id.name)
    private val availableSinceView = itemView.findViewById<TextView>(R.id.availableSince)
    private val availableUntilView = itemView.findViewById<TextView>(R.id.availableUntil)
    private val reminderView = itemView.findViewById<ImageView>(R.id.reminder)
    /**
     * Created once per holder from the context, so it follows the device's time format setting.
     */
    private val timeFormat = DateFormat.getTimeFormat(itemView.context)

    init {
        // Registered once in init; it reads the holder's current item at click time, so it follows
        // rebinding, and does nothing when no item is bound.
        reminderView.setOnClickListener {
            item?.event?.info?.let(onReminderClick)
        }
    }

    override fun bind(item: EventDetailsHeaderItem) {
        val event = item.event
        nameView.text = event.name
        val start = timeFormat.format(event.startAt)
        val end = timeFormat.format(event.endAt)
        val eventDate = UiDateHelper.getDayOfMonth(event.startAt)
        availableUntilView.setTextOrHide(event.info.availableUntil?.let { availableUntil ->
            val formattedDate =
                if (DateUtils.isToday(availableUntil.time)) {
                    timeFormat.format(availableUntil)
                } else {
                    val untilEventDate = UiDateHelper.getDayOfMonth(availableUntil)
                    "$untilEventDate, ${timeFormat.format(availableUntil)}"
                }
            resources.getString(R.string.catchup_available_until, formattedDate)
        }
        )
        // Future events use the on-air text, all others the aired-on text; both receive the start
        // day, start time and end time.
        val timeText = when {
            event.isFuture -> R.string.future_event_on_air
            else -> R.string.catchup_aired_on
        }
        availableSinceView.setTextOrHide(resources.getString(timeText, eventDate, start, end))
        // Only the two future types get an icon; any other type yields null and the view is
        // hidden.
        val reminderIcon = when (event.type) {
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            EventType.FUTURE -> R.drawable.ic_reminder_off
            else -> null
        }
        // The image is set only when there is an icon to show, otherwise the view is hidden on the
        // next line.
        reminderIcon?.let(reminderView::setImageResource)
        reminderView.setVisible(reminderIcon != null)
    }
}
