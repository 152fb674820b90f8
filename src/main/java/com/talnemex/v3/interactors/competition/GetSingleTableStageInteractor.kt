/*
 * Looks up one stage of a competition by its id, through GetCompetitionByIdInteractor, and returns
 * it as a single-table stage.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.CompetitionStageItem.SingleTableStage
import rx.Single

class GetSingleTableStageInteractor(
        private val competitionId: String,
        private val stageId: String
) : SingleInteractor<SingleTableStage, NoParams> {
    private val getCompetition = GetCompetitionByIdInteractor()
    /**
     * If no stage has that id, or the stage is another kind, the cast throws and the Single fails.
     */
    override fun interact(params: NoParams): Single<SingleTableStage> =
            getCompetition.interact(competitionId)
                    .map { it.stages.firstOrNull { it.id == stageId } as SingleTableStage }
}
