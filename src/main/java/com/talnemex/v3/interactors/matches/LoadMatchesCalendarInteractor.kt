/*
 * Emits a competition's matches grouped by calendar day, with a Loading value first while the
 * matches are fetched. loadMatchesInternal fetches every chunk through GetAllItemsInteractor and
 * keeps the list in loadedMatches, so later interact calls replay it without a Loading value. Each
 * list goes through ItemsUpdater and then DayGrouper.
 */
package com.talnemex.v3.interactors.matches

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.ItemsUpdater
import com.talnemex.v3.interactors.list.GetAllItemsInteractor
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.params.MatchesParams
import rx.Observable
import rx.functions.Func1

class LoadMatchesCalendarInteractor(val competitionId: String) : ObservableInteractor<MayOfflineOrLoading<List<Pair<Day, List<MatchInfoItem>>>>, NoParams> {
    private val loadMatches = GetAllItemsInteractor(GetMatchesInteractor())
    private val itemsUpdater = ItemsUpdater()

    private var loadedMatches: List<MatchInfoItem>? = null

    private object DayGrouper : Func1<List<MatchInfoItem>, MayOfflineOrLoading.Content<List<Pair<Day, List<MatchInfoItem>>>>> {
        /**
         * Matches keep their input order within a group, and groups are sorted by the day's
         * startAt; for example, m1 on day 2, m2 on day 1 and m3 on day 2 give [day 1: m2], [day 2:
         * m1, m3].
         */
        override fun call(matches: List<MatchInfoItem>) = matches
            .groupBy { Day.fromTime(it.startAt) }
            .toList()
            .sortedBy { it.first.startAt }
            .let { MayOfflineOrLoading.Content(it) }
    }

    override fun interact(params: NoParams) = loadMatchesInternal()
        .flatMap {
            // A null value is the startWith marker meaning the matches are still loading.
            if (it != null) {
                itemsUpdater.updateItems(it)
                    .map(DayGrouper)
            } else Observable.just(MayOfflineOrLoading.Loading())
        }

    private fun loadMatchesInternal(): Observable<List<MatchInfoItem>?> {
        // The property is copied to a local value so that the null check can smart-cast it.
        val loadedMatchesLocal = loadedMatches
        return if (loadedMatchesLocal != null) Observable.just(loadedMatchesLocal)
        else loadMatches.interact(MatchesParams(competitionId = competitionId))
            .toObservable()
            .map<List<MatchInfoItem>?> { it }
            .doOnNext { loadedMatches = it }
            .startWith(null as List<MatchInfoItem>?)
    }
}
