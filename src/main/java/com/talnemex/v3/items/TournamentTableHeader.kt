/*
 * Singleton header item whose id is one constant string.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

object TournamentTableHeader : WithId {
    override val id: String = "TournamentTableHeader"
}
