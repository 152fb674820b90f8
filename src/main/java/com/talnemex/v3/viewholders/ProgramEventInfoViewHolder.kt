/*
 * Fills a programme-event row with a preview, the channel name, the start time and name, a day
 * label with an icon, and a timeline bar spanning the event. The event type picks both the day
 * label and its icon, and the time format is shared by every instance through the companion
 * object.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.talnemex.app.TvApplication
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setDrawablesResWithColor
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.TimelineProgressBar

class ProgramEventInfoViewHolder(itemView: View, onItemClick: (ProgramEventInfoItem) -> Unit)
    : TypedViewHolder<ProgramEventInfoItem>(itemView, onItemClick) {

    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val progress: TimelineProgressBar = itemView.findViewById(R.id.progress)
    private val eventNameAndTime: TextView = itemView.findViewById(R.id.name)
    private val channelName: TextView = itemView.findViewById(R.id.channel)
    private val cathupDate: TextView = itemView.findViewById(R.id.catchupDate)

    override fun bind(item: ProgramEventInfoItem) {
        preview.setImageEntity(item.preview)
        channelName.text = item.channelName
        // Time comes first, so the array [start time, name] joined with a space gives text such as
        // "21:00 News" under a 24-hour format.
        eventNameAndTime.text = arrayOf(dateFormat.format(item.startAt), item.name).joinToString(" ")
        cathupDate.text = when (item.type) {
            // Catch-up events always show a "from" date; any other type shows the today string
            // when it starts on the current day, or else the day of month.
            EventType.CATCHUP -> resources.getString(R.string.from_date, UiDateHelper.getDayOfMonth(item.startAt))
            else ->
                if (DateUtils.isToday(item.startAt.time)) resources.getString(R.string.today) else UiDateHelper.getDayOfMonth(item.startAt)
        }

        val iconImage = when (item.type) {
            EventType.CATCHUP -> R.drawable.ic_catchup
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            else -> null
        }
        // Types other than the two listed pass a null icon; any icon is tinted with the label's
        // own text color list.
        cathupDate.setDrawablesResWithColor(iconImage, color = cathupDate.textColors)

        progress.showTimeline(item.startAt.time, item.endAt.time)
    }

    companion object {
        /**
         * This format is created once, when the companion object is first used, from the
         * application instance rather than from a view's context.
         */
        private val dateFormat = android.text.format.DateFormat.getTimeFormat(TvApplication.getInstance())
    }
}
