/*
 * Builds the group-tables screen for one stage of a competition by combining the competition's
 * stages with its matches, and emits loading until both have arrived. After the first successful
 * load, each source's list is kept in a field, so a later interact replays it without a new
 * request. Matches go through itemsUpdater.updateItem before they are combined. The result has one
 * page for each table of the chosen group stage.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contract.GroupTablesScreen
import com.talnemex.v3.entities.ItemsUpdater
import com.talnemex.v3.interactors.list.GetAllItemsInteractor
import com.talnemex.v3.interactors.matches.GetMatchesInteractor
import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.params.MatchesParams
import rx.Observable

class ObserveGroupTablesScreenState(
        private val competitionId: String,
        private val stageId: String
) : ObservableInteractor<MayOfflineOrLoading<List<GroupTablesScreen.Page>>, NoParams> {

    private val getMatches = GetAllItemsInteractor(GetMatchesInteractor())
    private val getCompetition = GetCompetitionByIdInteractor()
    private val itemsUpdater = ItemsUpdater()

    private var lastMatches: List<MatchInfoItem>? = null
    private var lastStage: List<CompetitionStageItem>? = null

    override fun interact(params: NoParams) = Observable.combineLatest(
            getOrLoadStages(),
            observeMatchesWithUpdates()
    ) { stagesData, matchesData ->
        if (stagesData != null && matchesData != null) {
            // Matches are grouped by stageUnitId and joined to tables by id, each table's list
            // sorted by startAt. For tables A and B with matches only in A, page B gets an empty
            // list. If stageId is missing or is not a GroupStage, the result is an empty page
            // list.
            MayOfflineOrLoading.content(
                    matchesData.groupBy { it.stageUnitId }.let { matchesPerTable ->
                        (stagesData.firstOrNull {
                            it.id == stageId
                        } as? CompetitionStageItem.GroupStage)?.tables.orEmpty().map {
                            GroupTablesScreen.Page(it, matchesPerTable[it.id].orEmpty().sortedBy { it.startAt })
                        }
                    }
            )
        } else {
            // Reached while either source is still at its leading null.
            MayOfflineOrLoading.loading()
        }
    }

    // A leading null marks the data as still loading
    private fun getOrLoadStages(): Observable<List<CompetitionStageItem>> {
        // A cached list is emitted alone with no leading null, so a repeat interact skips the
        // loading state.
        return lastStage?.let { Observable.just(it) } ?: getCompetition
                .interact(competitionId)
                .map { it.stages }
                .doOnSuccess { lastStage = it }
                .toObservable()
                .startWith(null as List<CompetitionStageItem>?)
    }

    private fun observeMatchesWithUpdates(): Observable<List<MatchInfoItem>> {
        // switchMap drops the previous update stream on each new list, and passes null through so
        // the combiner still sees loading.
        return getOrLoadMatches().switchMap {
            if (it == null) Observable.just(it) else itemsUpdater.updateItem(it)
        }
    }

    /**
     * The cache is written only on success, so a failed load is requested again on the next
     * interact.
     */
    private fun getOrLoadMatches() = lastMatches?.let { Observable.just(it) } ?: getMatches
            .interact(MatchesParams(competitionId = competitionId))
            .doOnSuccess { lastMatches = it }
            .toObservable()
            .startWith(null as List<MatchInfoItem>?)
}
