/*
 * Supplies a Bundle with the competition calendar info object, stored as a Serializable under
 * "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.CompetitionCalendarInfo

internal class CompetitionEventsCalendarInfoArgs(private val info: CompetitionCalendarInfo) :
    ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("item", info)
}
