/*
 * Shared VotesManager singleton whose API calls use the movies content key.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object MoviesVotesManager : VotesManager(ContentType.MOVIES)
