/*
 * Models the kinds of content block a page can show and builds them from server block
 * descriptions. fromDto switches on the block's type string. Kinds without parameters are
 * singletons, and the others carry ids taken from the DTO or from the page id passed in. An
 * unknown type, or a missing required field, gives null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.BlockDto
import java.io.Serializable

sealed class PageBlockType : Serializable {
    object ContinueWatching : PageBlockType()
    object FavoriteMovies : PageBlockType()
    object FavoriteChannels : PageBlockType()
    object VoteOffer : PageBlockType()

    data class Banners(
        val pageId: String
    ) : PageBlockType()

    data class CompetitionEventsCalendar(
        val competitionId: String
    ) : PageBlockType()

    data class MatchesList(
        val competitionId: String
    ) : PageBlockType()

    data class TournamentTables(
        val competitionId: String,
        val stageId: String? = null
    ) : PageBlockType()

    data class CollectionBlock(
        val collectionItem: ShortCollectionItem,
        val firstItemAsBanner: Boolean
    ) : PageBlockType()

    companion object {
        fun fromDto(dto: BlockDto, pageId: String): PageBlockType? {
            // Competition-based kinds need competitionId, and a collection block needs a non-null
            // result from ShortCollectionItem.fromDto. Otherwise the ?.let chain yields null.
            return when (dto.type) {
                "continue_watching_block" -> ContinueWatching
                "favorite_movies_block" -> FavoriteMovies
                "favorite_channels_block" -> FavoriteChannels
                "matches_calendar_block" -> dto.competitionId?.let { CompetitionEventsCalendar(it) }
                "matches_list_block" -> dto.competitionId?.let { MatchesList(it) }
                "tournament_tables_block" -> dto.competitionId?.let { TournamentTables(it, dto.stageId) }
                "collection_block" -> dto.collection?.let { ShortCollectionItem.fromDto(it) }?.let {
                    // This is true only when metadata exists and embedded_player is exactly true.
                    // A null metadata or a null flag gives false.
                    CollectionBlock(it, firstItemAsBanner = dto.metadata?.embedded_player == true)
                }
                "banners_block" -> Banners(pageId = pageId)
                else -> null
            }
        }
    }
}
