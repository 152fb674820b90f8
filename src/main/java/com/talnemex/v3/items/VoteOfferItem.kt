/*
 * Wraps a vote-offer state under a constant id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class VoteOfferItem(val state: VoteOfferState) : WithId {
    override val id = "VoteOfferItem"
}
