/*
 * Holds one show header row as a list item.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.difflist.WithId
import com.talnemex.v3.items.VoteItem

data class AudioshowHeader(val info: AudioshowDetailsItem.Info,
                           val availability: AudioshowDetailsContract.Availability,
                           val canDownloadAllParts: Boolean,
                           val isPlaying: Boolean,
                           val vote: VoteItem?) : WithId {
    /**
     * The id comes from info, so diffing treats headers for the same show as one item.
     */
    override val id = info.id
}
