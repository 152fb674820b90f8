package com.talnemex.v3.items

import com.talnemex.difflist.WithId

/**
 * The description row of a match; id is the match's.
 */
data class MatchDescriptionItem(override val id: String, val description: String) : WithId
