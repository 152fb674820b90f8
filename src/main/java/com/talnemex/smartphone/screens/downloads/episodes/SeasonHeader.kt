/*
 * Season row for the diff list; its id is the season number as text.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.difflist.WithId

data class SeasonHeader(
    val seasonNumber: Int,
    val markedToDelete: Boolean?
) : WithId {
    override val id: String = seasonNumber.toString()
}
