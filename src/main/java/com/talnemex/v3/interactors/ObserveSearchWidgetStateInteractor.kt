/*
 * Produces the search widget's state as a stream driven by two behavior subjects that
 * setVisibility and onQueryChanged feed. interact switches between a Hidden state and a Search
 * state that is rebuilt for each distinct query. For a non-blank query, local suggestions, a
 * delayed top-match request and a delayed server request are combined into one list. Channel top
 * matches are then enriched with the event currently airing. Both subjects start with values
 * (false and ""), so a new subscriber gets Hidden at once, and later calls may arrive in any
 * order.
 */
package com.talnemex.v3.interactors

import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.SearchSuggestionsHelper
import com.talnemex.v3.contracts.SearchWidget
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.EpgInfo
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.SearchSuggestionItem
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject

class ObserveSearchWidgetStateInteractor(private val suggestionHelperProvider: () -> SearchSuggestionsHelper?) : ObservableInteractor<SearchWidget.State, NoParams> {
    /**
     * Locale-aware time format from the application context, used only for the start times of
     * current channel events.
     */
    private val dateFormat = android.text.format.DateFormat.getTimeFormat(TvApplication.getInstance())
    private val visibilitySubject = BehaviorSubject.create<Boolean>(false)
    private val querySubject = BehaviorSubject.create<String>("")

    /**
     * switchMap drops the whole query pipeline when visibility turns false, which cancels pending
     * loads. distinctUntilChanged keeps a repeated setVisibility(true) from restarting it.
     */
    override fun interact(params: NoParams): Observable<SearchWidget.State> = visibilitySubject
            .distinctUntilChanged()
            .switchMap { visible ->
                if (visible) {
                    // querySubject replays its last value, so reopening the widget resumes with
                    // the last query typed. Each new query cancels the previous query's loads. The
                    // trailing distinctUntilChanged suppresses Search states that compare equal.
                    querySubject.distinctUntilChanged()
                            .switchMap { query ->
                                loadSuggestions(query)
                                        .map { suggestions ->
                                            SearchWidget.State.Search(suggestions.map { it.copy(highlighted = query) })
                                        }
                            }
                            .distinctUntilChanged()
                } else {
                    Observable.just(SearchWidget.State.Hidden)
                }
            }

    fun setVisibility(visible: Boolean) {
        visibilitySubject.onNext(visible)
    }

    fun onQueryChanged(query: String) {
        querySubject.onNext(query)
    }

    private fun loadSuggestions(query: String): Observable<List<SearchSuggestionItem>> {
        // A blank query such as "   " makes no lookups and yields an empty Search state.
        if (query.isBlank()) {
            return Observable.just(emptyList())
        }

        // Delaying the subscription by 700 ms acts as a debounce: if another query arrives within
        // that window, switchMap unsubscribes before any request is made. startWith(empty) lets
        // combineLatest emit without waiting for this source.
        val serverSuggestions = loadServerSuggestions(query)
                .toObservable()
                .delaySubscription(queryProcessingDelayMs, TimeUnit.MILLISECONDS)
                .startWith(Observable.just(emptyList()))
        // This source has no startWith, so the first combined emission waits until local
        // suggestions return.
        val localSuggestions = loadLocalSuggestions(query).toObservable()
        val topMatch = loadTopMatch(query)
                .delaySubscription(queryProcessingDelayMs, TimeUnit.MILLISECONDS)
                .startWith(Observable.just(emptyList()))
        // Results are ordered local, then top matches, then server. An error in any source ends
        // this query's stream with one empty list.
        return Observable.combineLatest(
                serverSuggestions,
                localSuggestions,
                topMatch
        ) { server, local, topMatch -> local + topMatch + server }
                .onErrorResumeNext { _: Throwable -> Observable.just(emptyList()) }
    }

    private fun loadServerSuggestions(query: String): Single<List<SearchSuggestionItem>> {
        // Entries with a null value are skipped. The value serves as both id and title, and
        // highlighted is later overwritten with the query.
        return Api().searchSuggestions(query)
                .map { suggestions ->
                    suggestions.mapNotNull { suggestion ->
                        suggestion.value?.let { SearchSuggestionItem(it, it, "", SearchSuggestionItem.Info.Server) }
                    }
                }
    }

    private fun loadLocalSuggestions(query: String): Single<List<SearchSuggestionItem>> {
        // If the provider returns no helper, local suggestions are an empty list.
        return suggestionHelperProvider()
                ?.getSuggestions(query)
                ?.map { suggestions ->
                    suggestions.mapNotNull { suggestion ->
                        suggestion.value?.let { SearchSuggestionItem(it, it, "", SearchSuggestionItem.Info.Local) }
                    }
                }
                ?: Single.just(emptyList())
    }

    /**
     * Only the type strings "series", "movie" and "channel" are kept; a match with any other type
     * is dropped.
     */
    private fun loadTopMatch(query: String) = Api().searchTopMatch(query)
            .map { topMatches ->
                topMatches.mapNotNull { topMatch ->
                    val type = when (topMatch.type) {
                        "series" -> ContentType.SERIES
                        "movie" -> ContentType.MOVIES
                        "channel" -> ContentType.CHANNELS
                        else -> null
                    }
                    if (type != null) {
                        SearchSuggestionItem(
                                id = topMatch.id,
                                title = topMatch.name,
                                highlighted = "",
                                info = SearchSuggestionItem.Info.TopMatch(
                                        id = topMatch.id,
                                        type = type,
                                        logo = Image.all(topMatch.images),
                                        summary = null
                                )
                        )
                    } else null
                }
            }
            .toObservable()
            .switchMap { suggestions ->
                val channelIds = suggestions
                        .mapNotNull { it.info as? SearchSuggestionItem.Info.TopMatch }
                        .filter { it.type == ContentType.CHANNELS }
                        .map { it.id }

                // With no channel matches, the list is emitted once as it is.
                if (channelIds.isEmpty()) {
                    Observable.just(suggestions)
                } else {
                    // With channel matches, the list follows EventsManager's updates and is
                    // rebuilt on each one, so the combined state can change while the query stays
                    // the same. Only channel top matches are altered.
                    EventsManager.observeAndFetchCurrentEvents(channelIds)
                            .map { currentEvents ->
                                suggestions.map {
                                    (it.info as? SearchSuggestionItem.Info.TopMatch)
                                            ?.takeIf { info -> info.type == ContentType.CHANNELS }
                                            ?.let { info -> copyChannelSuggestionWithEvent(it, info, currentEvents) }
                                            ?: it
                                }
                            }
                }
            }

    /**
     * The summary becomes "<start time> <event name>" only when that channel's event is Loaded. If
     * the event is missing or not loaded, the summary is null.
     */
    private fun copyChannelSuggestionWithEvent(suggestion: SearchSuggestionItem, topMatch: SearchSuggestionItem.Info.TopMatch, currentEvents: Map<String, EpgInfo>) = suggestion.copy(
            info = topMatch.copy(
                    summary = (currentEvents[topMatch.id] as? EpgInfo.Loaded)
                            ?.let { "${dateFormat.format(it.event.startAt)} ${it.event.name}" }
            )
    )

    companion object {
        // Shared by the server and top-match requests; local suggestions are never delayed.
        private const val queryProcessingDelayMs = 700L
    }
}
