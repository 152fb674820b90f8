/*
 * Writes the competition id under "id"; although it is a String, it is stored through
 * putSerializable.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class CompetitionEventsCalendarIdArgs(private val competitionId: String) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("id", competitionId)
}
