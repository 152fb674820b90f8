/*
 * Shared VotesManager singleton whose API calls use the series content key.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object SeriesVotesManager : VotesManager(ContentType.SERIES)
