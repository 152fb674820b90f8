/*
 * Shows a group standings table with a title and one inflated row view per competitor. It reuses
 * row views across binds instead of rebuilding them. Each bind first removes surplus row views,
 * then fills existing holders in order and inflates new ones only for extra rows. The rows list
 * and the children of rowsContainer must stay in step, index for index.
 */
package com.talnemex.v3.viewholders

import android.support.annotation.LayoutRes
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.smartphone.R
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.widgets.BaseImageView

class TournamentTableViewHolder(
        itemView: View,
        onItemClick: ((TournamentTableItem) -> Unit)? = null,
        @LayoutRes private val rowLayout: Int = R.layout.item_tournament_group_table_row)
    : TypedViewHolder<TournamentTableItem>(itemView, onItemClick) {

    private val rowsContainer: LinearLayout = itemView.findViewById(R.id.rowsContainer)
    private val tableTitle: TextView = itemView.findViewById(R.id.tableTitle)
    /**
     * Holds one holder per row view. Index i here matches child i of rowsContainer, because rows
     * are added and removed only in step with the container.
     */
    private val rows = ArrayList<RowHolder>()

    override fun bind(item: TournamentTableItem) {
        tableTitle.text = item.name
        // Removes surplus rows from the end. With 3 item rows and 5 holders, index 4 goes first,
        // then index 3. Going backwards keeps the lower indices valid. When the item has as many
        // rows as there are holders, or more, the range check fails and nothing is removed.
        item.rows.size.let { firstElToRemove ->
            rows.size.let { lastElToRemove ->
                if (firstElToRemove in 0..(lastElToRemove - 1)) {
                    (lastElToRemove - 1).downTo(firstElToRemove).forEach { i ->
                        rowsContainer.removeViewAt(i)
                        rows.removeAt(i)
                    }
                }
            }
        }
        // Rows up to the existing holder count reuse their holders. Each later index inflates a
        // new row, which is appended at that same index.
        item.rows.forEachIndexed { i, row ->
            val holder = rows.getOrNull(i) ?: createAndAddHolder()
            holder.flag.setImageEntity(row.competitorFlag)
            holder.title.text = row.competitorName
            holder.played.text = row.played.toString()
            holder.won.text = row.won.toString()
            holder.drawn.text = row.drawn.toString()
            holder.lost.text = row.lost.toString()
            holder.points.text = row.points.toString()
        }
    }

    private fun createAndAddHolder(): RowHolder {
        // Appends the new holder to rows so that its index matches the position of its view.
        return rowsContainer.inflateAndAttach(rowLayout).let { holderView -> RowHolder(holderView).also { rows.add(it) } }
    }

    private class RowHolder(mainView: View) {
        val flag: BaseImageView = mainView.findViewById(R.id.flag)
        val title: TextView = mainView.findViewById(R.id.title)
        val played: TextView = mainView.findViewById(R.id.played)
        val won: TextView = mainView.findViewById(R.id.won)
        val drawn: TextView = mainView.findViewById(R.id.drawn)
        val lost: TextView = mainView.findViewById(R.id.lost)
        val points: TextView = mainView.findViewById(R.id.points)
    }
}
