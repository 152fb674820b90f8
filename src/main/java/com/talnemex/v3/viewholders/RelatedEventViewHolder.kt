/*
 * Binds a selectable program event into a list row: a selection overlay driven by the wrapper's
 * selected flag, plus the event's preview image, name and full start date with weekday. Taps pass
 * the unwrapped event, not the selection wrapper, to the click callback.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.ItemWithSelection
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.widgets.BaseImageView

class RelatedEventViewHolder(itemView: View, onItemClick: (ProgramEventItem) -> Unit) :
    TypedViewHolder<ItemWithSelection<ProgramEventItem>>(itemView, { it.item.let(onItemClick) }) {

    private val previewView = itemView.findViewById<BaseImageView>(R.id.preview)
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val dateView = itemView.findViewById<TextView>(R.id.date)
    private val selectedOverlay = itemView.findViewById<View>(R.id.selectedOverlay)

    override fun bind(item: ItemWithSelection<ProgramEventItem>) {
        // The overlay is set on every bind because recycled rows may still show a previous item's
        // selection state.
        selectedOverlay.setVisible(item.selected)
        val programEvent = item.item
        previewView.setImageEntity(programEvent.preview)
        titleView.text = programEvent.name
        dateView.text = UiDateHelper.getFullDateWithFullDayOfWeek(programEvent.startAt)
    }
}
