/*
 * Shows one selectable day label: the title is the today string for today's Day, otherwise weekday
 * and day of month from middleOfTheDay, passed through
 * DailyEventsOnTabSelectedListener.updateTitle with the selection flag. The text colour switches
 * between accent and primary on selection.
 */
package com.talnemex.v3.viewholders

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ItemWithSelection
import com.talnemex.widgets.DailyEventsOnTabSelectedListener

class SelectableDayViewHolder(
        itemView: View,
        onItemClick: (ItemWithSelection<Day>) -> Unit
) : TypedViewHolder<ItemWithSelection<Day>>(itemView, onItemClick) {

    private val textView = itemView as TextView

    override fun bind(item: ItemWithSelection<Day>) {
        textView.text = DailyEventsOnTabSelectedListener.updateTitle(item.item.getDayTitle(), item.selected)
        // A colour state list is loaded rather than a single colour, so the colour can still vary
        // with the view's state.
        textView.setTextColor(ContextCompat.getColorStateList(itemView.context, if (item.selected) R.color.default_accent_text_color else R.color.primary_text_color))
    }

    private fun Day.getDayTitle(): String = if (today) {
        resources.getString(R.string.today)
    } else {
        UiDateHelper.getDayOfWeekAndDayOfMonth(middleOfTheDay)
    }
}
