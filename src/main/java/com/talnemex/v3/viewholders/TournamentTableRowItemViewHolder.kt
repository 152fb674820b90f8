/*
 * Fills one tournament standings row with the competitor's name, flag and counts of games, wins,
 * draws, losses and points. It also shades every other row by rank. Every field is set again on
 * each bind, so a recycled view keeps nothing from the row it showed before.
 */
package com.talnemex.v3.viewholders

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.TournamentTableRowItem
import com.talnemex.widgets.BaseImageView

class TournamentTableRowItemViewHolder(itemView: View) : TypedViewHolder<TournamentTableRowItem>(itemView) {

    private val competitorName: TextView = itemView.findViewById(R.id.competitorName)
    private val competitorFlag: BaseImageView = itemView.findViewById(R.id.competitorFlag)
    private val number: TextView = itemView.findViewById(R.id.number)
    private val games: TextView = itemView.findViewById(R.id.games)
    private val wins: TextView = itemView.findViewById(R.id.wins)
    private val draws: TextView = itemView.findViewById(R.id.draws)
    private val losses: TextView = itemView.findViewById(R.id.losses)
    private val score: TextView = itemView.findViewById(R.id.score)

    override fun bind(item: TournamentTableRowItem) {
        // Even ranks get the placeholder colour and odd ranks stay transparent. Rank 2 is shaded,
        // rank 3 is not. This stripe is set on every bind, so a recycled view never keeps the
        // wrong stripe.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,

                if (item.rank % 2 == 0) R.color.placeholder_color // even placeholder BG color
                else android.R.color.transparent))

        competitorName.text = item.competitorName
        competitorFlag.setImageEntity(item.competitorFlag)

        // The rank is shown as the row number, so the item's order is not used here.
        number.text = item.rank.toString()
        games.text = item.played.toString()
        wins.text = item.won.toString()
        draws.text = item.drawn.toString()
        losses.text = item.lost.toString()
        score.text = item.points.toString()
    }
}
