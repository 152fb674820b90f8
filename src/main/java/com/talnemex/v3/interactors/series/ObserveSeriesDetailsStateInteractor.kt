/*
 * Builds a live SeriesDetails.State for a screen opened by series id or by episode id. The series
 * item and the episode id to select are loaded as two Singles and zipped, and the item is marked
 * with that selection. The selected episode's watch availability is then combined with the cached
 * progress of every episode. A new state is emitted whenever either of these changes.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.cache.LastLoadedSeriesDetailsCache
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contract.SeriesDetails
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityStateInteractor
import com.talnemex.v3.items.WatchAvailabilityState
import rx.Observable
import rx.Single

class ObserveSeriesDetailsStateInteractor(val args: SeriesDetails.Args) :
        ObservableInteractor<SeriesDetails.State, NoParams> {
    private val observeWatchAvailabilityState = ObserveWatchAvailabilityStateInteractor()
    private val getNextEpisodeId = GetNextEpisodeIdBySeriesIdInteractor()
    private val getSeriesByEpisodeId = GetSeriesDetailsByEpisodeIdInteractor()

    override fun interact(params: NoParams): Observable<SeriesDetails.State> {
        // A series id reads LastLoadedSeriesDetailsCache, while an episode id loads the series and
        // fills that cache as a side effect.
        val seriesSingle = when (args) {
            is SeriesDetails.Args.SeriesId -> LastLoadedSeriesDetailsCache[args.id]
            is SeriesDetails.Args.EpisodeId -> getSeriesByEpisodeId.interact(args.id)
        }
        // For a series id the next episode comes from the server and is null for guests; an
        // episode id is selected as given.
        val episodeIdSingle = when (args) {
            is SeriesDetails.Args.SeriesId -> getNextEpisodeId.interact(args.id)
            is SeriesDetails.Args.EpisodeId -> Single.just(args.id)
        }

        return Single.zip(seriesSingle, episodeIdSingle) { item, episodeId ->
            // Without a known episode id the first episode of the first season is selected
            val selectedSeason = item.seasons.firstOrNull()
            val selectedEpisode = selectedSeason?.episodes?.firstOrNull()
            item.copyWithSelectedEpisode(episodeId ?: selectedEpisode?.id)
        }.flatMapObservable { item ->
            val selectedEpisode = item
                    .seasons
                    .flatMap { it.episodes }
                    .firstOrNull { it.selected }

            // With no selected episode, or no playable info for it, availability stays
            // Unavailable.
            val selectedEpisodeWatchAvailabilityState = selectedEpisode?.playableInfo
                    ?.let { observeWatchAvailabilityState.interact(it) }
                    ?: Observable.just(WatchAvailabilityState.Unavailable())

            val episodesProgressesObservable = WatchProgressCache.observeProgresses(
                    item.seasons.flatMap { it.episodes }.map { it.id }
            )

            // Each state carries the item with fresh progresses, but the selected episode is the
            // one found before progresses were applied.
            Observable.combineLatest(
                    selectedEpisodeWatchAvailabilityState,
                    episodesProgressesObservable
            ) { access, progresses ->
                SeriesDetails.State(item.copyWithEpisodesProgresses(progresses), selectedEpisode, access)
            }
        }
    }
}
