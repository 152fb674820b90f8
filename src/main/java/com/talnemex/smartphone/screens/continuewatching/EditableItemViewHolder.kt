/*
 * Binds a list row that may be in delete mode. The shared internal holder draws the wrapped item,
 * then a delete mark and an overlay show the row's mark state.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.view.View
import android.widget.ImageView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.difflist.WithId
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.main.EditModeHolderUtils
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.v3.viewholders.IViewHolderInternal

class EditableItemViewHolder<T: WithId>(
    itemView: View,
    private val holderInternal: IViewHolderInternal<T>,
    onItemClick: (WithDeleteMark<T>) -> Unit
): TypedViewHolder<WithDeleteMark<T>>(itemView, onItemClick) {
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)
    private val overlay = itemView.findViewById<View>(R.id.overlayView)

    override fun bind(item: WithDeleteMark<T>) {
        holderInternal.bind(item.item)

        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)

        // The overlay tint depends only on whether markedToDelete is non-null, while the mark icon
        // gets the raw value.
        EditModeHolderUtils.setOverlayColor(item.markedToDelete != null, overlay)
    }
}
