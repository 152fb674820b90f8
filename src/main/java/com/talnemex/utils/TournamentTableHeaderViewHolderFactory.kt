/*
 * Creates a StubViewHolder for tournament table header items from the given view, ignoring the
 * Unit context argument.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.v3.items.TournamentTableHeader

internal object TournamentTableHeaderViewHolderFactory :
    (Unit, View) -> StubViewHolder<TournamentTableHeader> {
    override fun invoke(unit: Unit, view: View) = StubViewHolder<TournamentTableHeader>(view)
}
