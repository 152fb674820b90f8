/*
 * Shows one programme row of a channel schedule: its start time and its name, styled by EventType.
 * The init block sets the minimum width of the time column from the device's 12- or 24-hour
 * setting. bind then chooses bold text for the current event and a colour for each event type. It
 * also adds a reminder or catch-up icon tinted with the primary text colour.
 */
package com.talnemex.v3.viewholders

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setDrawablesResWithColor
import com.talnemex.smartphone.R
import com.talnemex.utils.ModelUtils
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventItem

class ChannelDetailsEventItemViewHolder(
    itemView: View,
    onItemClick: (item: ProgramEventItem) -> Unit
) : TypedViewHolder<ProgramEventItem>(itemView, onItemClick) {
    private val time = itemView.findViewById<TextView>(R.id.time)
    private val title = itemView.findViewById<TextView>(R.id.title)

    init {
        // The 12-hour and 24-hour clocks use separate minimum widths so times line up across rows.
        // The setting is read once, when the holder is created.
        time.minWidth = ModelUtils.dimenPixelSize(if (DateFormat.is24HourFormat(time.context))
            R.dimen.epg_time_min_width_24hr
        else R.dimen.epg_time_min_width_12hr)
    }

    override fun bind(item: ProgramEventItem) {
        val textStyle = if (item.type == EventType.CURRENT)
            Typeface.DEFAULT_BOLD
        else
            Typeface.DEFAULT
        // CURRENT gets its own colour and PAST and CATCHUP share one; every other type,
        // FUTURE_WITH_REMINDER included, uses the future colour.
        val color = ContextCompat.getColor(time.context,
                when (item.type) {
                    EventType.CURRENT -> R.color.epg_current_text
                    EventType.PAST,
                    EventType.CATCHUP -> R.color.epg_past_text
                    else -> R.color.epg_future_text
                }
        )
        time.typeface = textStyle
        // The time uses the device's locale and its 12/24-hour format.
        time.text = DateFormat.getTimeFormat(time.context).format(item.startAt)
        time.setTextColor(color)
        title.typeface = textStyle
        title.setTextColor(color)
        title.text = item.name
        // Only FUTURE_WITH_REMINDER and CATCHUP get an icon; every other type passes null.
        title.setDrawablesResWithColor(
                null,
                when (item.type) {
                    EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_off
                    EventType.CATCHUP -> R.drawable.ic_catchup
                    else -> null
                }, ColorStateList.valueOf(ContextCompat.getColor(title.context, R.color.primary_text_color))
        )
    }
}
