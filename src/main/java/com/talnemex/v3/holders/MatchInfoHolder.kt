/*
 * Fills one match card from a MatchInfoItem: the date and time, the two competitors' flags, names
 * and scores, the stage, the venue and an event icon. All child views are looked up once in the
 * constructor. update() can be called again on the same view, and each call replaces every bound
 * value. The last item is kept so that one shared click listener sends the current item's event to
 * onReminderClick. The time format is shared by all instances of the class.
 */
package com.talnemex.v3.holders

import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.widgets.AutoResizeTextView
import com.talnemex.widgets.BaseImageView

class MatchInfoHolder(private val view: View, onReminderClick: (ProgramEventInfoItem) -> Unit) {
    private val date: TextView = view.findViewById(R.id.date)
    private val firstScore: TextView = view.findViewById(R.id.scoreFirst)
    private val secondScore: TextView = view.findViewById(R.id.scoreSecond)
    private val stadium: TextView = view.findViewById(R.id.stadium)
    private val stage: TextView = view.findViewById(R.id.stage)
    private val firstFlag: BaseImageView = view.findViewById(R.id.firstFlag)
    private val secondFlag: BaseImageView = view.findViewById(R.id.secondFlag)
    private val firstTitle: AutoResizeTextView = view.findViewById(R.id.firstTitle)
    private val secondTitle: AutoResizeTextView = view.findViewById(R.id.secondTitle)
    private val eventTypeIcon: ImageView = view.findViewById(R.id.eventTypeIcon)

    /**
     * Set by update and read when the icon is clicked, so a single listener instance serves every
     * rebind.
     */
    private var item: MatchInfoItem? = null

    private val reminderClickListener = View.OnClickListener {
        // Does nothing if no item has been bound yet or the bound item has no event.
        item?.event?.let(onReminderClick)
    }

    fun update(item: MatchInfoItem) {
        this.item = item

        val dayOfMonth = UiDateHelper.getDayOfMonth(item.startAt)
        // Formats the time with the shared dateFormat, which follows the device's 12- or 24-hour
        // setting.
        val time = dateFormat.format(item.startAt)

        date.text = view.resources.getString(R.string.match_date_and_time, dayOfMonth, time)

        firstFlag.setImageEntity(item.firstCompetitor?.flag)
        secondFlag.setImageEntity(item.secondCompetitor?.flag)
        firstTitle.text = item.firstCompetitor?.name
        secondTitle.text = item.secondCompetitor?.name

        stage.text = item.stageLabel

        // A missing competitor or score shows empty text, which clears a score left over from an
        // earlier item.
        firstScore.text = item.firstCompetitor?.score?.toString() ?: ""
        secondScore.text = item.secondCompetitor?.score?.toString() ?: ""

        // Shows only the parts that are not blank. For example, a blank stadium with city "X"
        // shows "X". If both are blank, the blank city name is shown.
        stadium.text = when {
            item.stadiumName.isBlank() -> item.cityName
            item.cityName.isBlank() -> item.stadiumName
            else -> view.resources.getString(
                R.string.stadium_and_city,
                item.stadiumName,
                item.cityName
            )
        }

        // Any other type, and a null event, give no icon.
        val eventIcon = when (item.event?.type) {
            EventType.CATCHUP -> R.drawable.ic_catchup
            EventType.FUTURE -> R.drawable.ic_reminder_off
            EventType.FUTURE_WITH_REMINDER -> R.drawable.ic_reminder_on
            else -> null
        }

        // With no icon the old image is left in place, but the view is hidden further down.
        eventIcon?.also {
            eventTypeIcon.setImageResource(it)
        }

        // Only future events get the listener. Every other case clears it, so a reused view does
        // not keep a handler from an earlier item.
        if (item.event?.isFuture == true) {
            eventTypeIcon.setOnClickListener(reminderClickListener)
        } else {
            eventTypeIcon.setOnClickListener(null)
        }

        eventTypeIcon.setVisible(eventIcon != null)
    }

    companion object {
        /**
         * Built once from the application instance, so it keeps the 12- or 24-hour setting that
         * was active when the class was first used.
         */
        private val dateFormat = DateFormat.getTimeFormat(TvApplication.instance)
    }
}
