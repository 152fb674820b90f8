/*
 * Binds a season title row whose whole item acts as the delete-mark toggle. One listener, created
 * per holder, forwards the currently bound header, so the row is made clickable or inert on each
 * bind.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.main.EditModeHolderUtils

class SeasonHeaderViewHolder(
    itemView: View,
    onDeleteMarkClick: (header: SeasonHeader) -> Unit
) : TypedViewHolder<SeasonHeader>(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)

    private val clickListener = View.OnClickListener {
        item?.run(onDeleteMarkClick)
    }

    override fun bind(item: SeasonHeader) {
        // A null markedToDelete means no mark state, so the row gets no listener and is not
        // clickable; true or false makes the whole row forward clicks to onDeleteMarkClick.
        itemView.setOnClickListener(if (item.markedToDelete == null) null else clickListener)
        itemView.isClickable = item.markedToDelete != null
        // The number is passed as a string, e.g. 3 becomes "3".
        title.text = resources.getString(R.string.season_number, item.seasonNumber.toString())
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
    }
}
