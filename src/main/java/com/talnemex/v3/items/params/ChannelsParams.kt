package com.talnemex.v3.items.params

import com.talnemex.v3.items.ContentFilters
import java.io.Serializable

/**
 * firstIdsMode defaults to true only when startWithIds is non-empty, so the leading ids load
 * first.
 */
data class ChannelsParams(
    val filter: ContentFilters = ContentFilters(),
    val startWithIds: List<String> = emptyList(),
    val firstIdsMode: Boolean = startWithIds.isNotEmpty(),
    val loadUntilContainsId: String = "",
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable {
    // Switches from the leading ids to the regular list, or null when there are no leading ids left
    fun copyWithNextIdsMode(): ChannelsParams? = if (startWithIds.isNotEmpty() && firstIdsMode) {
        // Offset resets to 0 because paging restarts on the regular list after the leading ids.
        copy(firstIdsMode = false, offset = 0)
    } else null
}
