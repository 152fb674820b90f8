/*
 * Creates a TournamentTableViewHolder for a view; its click handler reads the router from this
 * factory's HorizontalCreator parent.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.TournamentTableViewHolder

internal class HorizontalTournamentTableFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> TournamentTableViewHolder {
    override fun invoke(receiver: Unit, view: View): TournamentTableViewHolder =
        TournamentTableViewHolder(view, HorizontalTournamentTableClick(this))
}
