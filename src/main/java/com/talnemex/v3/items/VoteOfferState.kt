/*
 * Lists the three stages a vote offer can be in.
 */
package com.talnemex.v3.items

enum class VoteOfferState {
    STATE_INIT,
    STATE_VOTE,
    STATE_FEEDBACK
}
