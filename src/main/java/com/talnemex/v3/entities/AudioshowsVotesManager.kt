/*
 * Shared VotesManager singleton whose API calls use the audioshows content key.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object AudioshowsVotesManager : VotesManager(ContentType.AUDIOSHOWS)
