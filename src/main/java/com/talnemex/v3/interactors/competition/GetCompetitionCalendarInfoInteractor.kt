/*
 * Builds calendar info for one fixed competition by chaining two requests: the competition loads
 * first, then the channels listed in its info, and both feed
 * CompetitionCalendarInfo.fromCompetition.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single

class GetCompetitionCalendarInfoInteractor(private val competitionId: String) : SingleInteractor<CompetitionCalendarInfo, NoParams> {
    private val getCompetition = GetCompetitionByIdInteractor()
    private val getChannels = GetChannelsByIdsInteractor()
    /**
     * The params argument is ignored; an empty channel id list skips the channel request and
     * passes an empty list, so no request is sent without ids.
     */
    override fun interact(params: NoParams) = getCompetition.interact(competitionId).flatMap { competition ->
        (competition.info.channelsIds.takeIf { it.isNotEmpty() }
                ?.let { ids ->
                    getChannels.interact(PaginatedByIdsParams(ids))
                            .map { it.items }
                }
                ?: Single.just(emptyList()))
                .map { CompetitionCalendarInfo.fromCompetition(competition.info, it) }
    }
}
