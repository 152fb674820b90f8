/*
 * Renders one match row: kickoff day and time, both competitors' flags, names and scores, the
 * stage, a venue line and an event-type icon. The shared click listener reads the bound item when
 * tapped. Each bind sets every view again, including clearing the icon's listener, so a reused
 * view keeps nothing from the previous match.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnemex.app.TvApplication
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.widgets.BaseImageView

class MatchInfoViewHolder(
        itemView: View,
        onReminderClick: (item: ProgramEventInfoItem) -> Unit,
        onItemClick: ((item: MatchInfoItem) -> Unit)?
) : TypedViewHolder<MatchInfoItem>(itemView, onItemClick) {

    private val date = itemView.findViewById(R.id.date) as TextView
    private val firstScore = itemView.findViewById(R.id.scoreFirst) as TextView
    private val secondScore = itemView.findViewById(R.id.scoreSecond) as TextView
    private val stadium = itemView.findViewById(R.id.stadium) as TextView
    private val stage = itemView.findViewById(R.id.stage) as TextView
    private val firstFlag = itemView.findViewById(R.id.firstFlag) as BaseImageView
    private val secondFlag = itemView.findViewById(R.id.secondFlag) as BaseImageView
    private val firstTitle = itemView.findViewById(R.id.firstTitle) as TextView
    private val secondTitle = itemView.findViewById(R.id.secondTitle) as TextView
    private val eventTypeIcon = itemView.findViewById(R.id.eventTypeIcon) as ImageView
    /**
     * Reads the bound item at click time rather than capturing it, so one listener serves every
     * bind; it does nothing when there is no item or no event.
     */
    private val reminderClickListener = View.OnClickListener {
        item?.event?.let { onReminderClick(it) }
    }

    override fun bind(item: MatchInfoItem) {
        val dayOfMonth = UiDateHelper.getDayOfMonth(item.startAt)
        val time = dateFormat.format(item.startAt)
        date.text = resources.getString(R.string.match_date_and_time, dayOfMonth, time)
        firstFlag.setImageEntity(item.firstCompetitor?.flag)
        secondFlag.setImageEntity(item.secondCompetitor?.flag)
        firstTitle.text = item.firstCompetitor?.name
        secondTitle.text = item.secondCompetitor?.name
        stage.text = item.stageLabel
        // A missing competitor or score gives an empty string instead of null, so the score view
        // is blanked.
        firstScore.text = item.firstCompetitor?.score?.toString() ?: ""
        secondScore.text = item.secondCompetitor?.score?.toString() ?: ""

        // A blank stadium shows the city alone (even if the city is blank too), and a blank city
        // shows the stadium alone. Only when both are non-blank are they combined, e.g. stadium
        // "Arena" and city "Kazan" pass through R.string.stadium_and_city.
        stadium.text = when {
            item.stadiumName.isBlank() -> item.cityName
            item.cityName.isBlank() -> item.stadiumName
            else -> resources.getString(R.string.stadium_and_city, item.stadiumName, item.cityName)
        }
        // Only these three event types map to an icon; any other type, or no event, gives null.
        val icon = when (item.event?.type) {
            EventType.CATCHUP -> R.drawable.ic_catchup
            EventType.FUTURE -> R.drawable.ic_reminder_off
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            else -> null
        }
        icon?.let { eventTypeIcon.setImageResource(it) }

        // The reminder listener is attached only for future events and removed otherwise, so the
        // icon of a past or catch-up row does not call onReminderClick.
        if (item.event?.isFuture == true) {
            eventTypeIcon.setOnClickListener(reminderClickListener)
        } else {
            eventTypeIcon.setOnClickListener(null)
        }
        eventTypeIcon.setVisible(icon != null)
    }

    companion object {
        /**
         * Shared by all instances and built once from the application context, so every row
         * formats the time the same way.
         */
        private val dateFormat = DateFormat.getTimeFormat(TvApplication.getInstance())
    }
}
