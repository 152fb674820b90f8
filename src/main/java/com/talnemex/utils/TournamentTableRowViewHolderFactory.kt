/*
 * Creates a TournamentTableRowItemViewHolder for tournament table rows from the given view; the
 * Unit argument is ignored.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.TournamentTableRowItemViewHolder

internal object TournamentTableRowViewHolderFactory :
    (Unit, View) -> TournamentTableRowItemViewHolder {
    override fun invoke(unit: Unit, view: View) = TournamentTableRowItemViewHolder(view)
}
