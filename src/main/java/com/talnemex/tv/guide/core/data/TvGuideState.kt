/*
 * Holds the guide's channel rows, the selected timestamp and a loading flag together as one value.
 */
package com.talnemex.tv.guide.core.data

import com.talnemex.difflist.WithId

data class TvGuideState<out TChannel : WithId, out TEvent>(
    val items: List<TvGuideChannel<TChannel, TEvent>>,
    val selectedTimestamp: Long,
    val isLoading: Boolean
)
