/*
 * Builds one Observable per block and joins them with combineLatest. The first list appears only
 * once every block has emitted, and the whole list is rebuilt whenever an observed block emits
 * again. The segments are joined in block order, and switchMap passes each list to ItemsUpdater,
 * dropping the updater stream of the list before. Errors are handled per block before the join, so
 * only an offline error reaches the combined stream.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.api.Api
import com.talnemex.api.ApiErrorHandler
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.entities.ItemsUpdater
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.collections.GetCollectionItemsInteractor
import com.talnemex.v3.interactors.competition.GetCompetitionByIdInteractor
import com.talnemex.v3.interactors.competition.GetCompetitionEventsCalendarInteractor
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.interactors.favorites.GetMoviesByIdsInteractor
import com.talnemex.v3.interactors.favorites.ObserveFavoriteItemsInteractor
import com.talnemex.v3.interactors.matches.GetMatchesInteractor
import com.talnemex.v3.interactors.watched.ObserveWatchedMoviesAndEpisodesInteractor
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.items.CompetitionInfo
import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.items.GroupsTablesSegmentItem
import com.talnemex.v3.items.MatchesSegmentItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.NewsHeader
import com.talnemex.v3.items.PageBlockItem
import com.talnemex.v3.items.PageBlockType
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortSegmentItem
import com.talnemex.v3.items.TournamentTableBlockHeader
import com.talnemex.v3.items.TournamentTableHeader
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.items.params.CollectionType
import com.talnemex.v3.items.params.MatchesParams
import com.talnemex.v3.items.params.PaginationParams

import rx.Observable
import rx.functions.FuncN

/**
 * The content of a blocks page: each block of the page becomes the segment that shows it (a news
 * collection and a single table: a header and their rows), in the page's order, its items kept up
 * to date by ItemsUpdater. Favorites, continue watching and the vote offer follow their sources;
 * the other blocks load once. A block that is empty or fails to load is left out; an offline
 * failure fails the whole page, so the caller can show it offline.
 */
class ObserveBlocksPageStateInteractor(
        private val observeVoteOffer: ObservableInteractor<VoteOfferItem?, NoParams>
) : ObservableInteractor<MayOfflineOrLoading<List<Any>>, PageItem> {
    /**
     * One updater per interactor instance, shared by every page observed through it.
     */
    private val itemsUpdater = ItemsUpdater()

    override fun interact(params: PageItem): Observable<MayOfflineOrLoading<List<Any>>> {
        // Each block gets its own error handling before the join, so a failing block turns into an
        // empty segment instead of ending combineLatest.
        val blocks = params.blocks.map { observeBlock(it).onErrorResumeNext(::dropUnlessOffline) }
        // combineLatest over no sources emits nothing, so an empty page returns empty content at
        // once, with no loading state.
        if (blocks.isEmpty()) {
            return Observable.just(MayOfflineOrLoading.content(emptyList()))
        }
        // The flatMap keeps block order: segments [header, row, row], [] and [banners] give three
        // items. Null items are removed. startWith makes loading the first emission.
        return Observable.combineLatest(blocks, FuncN { segments -> segments.flatMap { it as List<*> }.filterNotNull() })
                .switchMap { itemsUpdater.updateItems(it) }
                .map { MayOfflineOrLoading.content(it) }
                .startWith(MayOfflineOrLoading.loading<List<Any>>())
    }

    /**
     * Each branch yields a list of zero or more items. CollectionBlock and TournamentTables build
     * their lists themselves because they can add several items. The others wrap one nullable item
     * with segment().
     */
    private fun observeBlock(block: PageBlockItem): Observable<List<Any>> = when (val type = block.type) {
        is PageBlockType.CollectionBlock -> GetCollectionItemsInteractor().interact(type.collectionItem.itemsLoadingParams)
                .map { chunk -> CollectionWithItems(type.collectionItem, chunk.items, chunk.nextChunkParams != null).takeIf { it.items.isNotEmpty() } }
                .map { it?.takeIf { it.collection.type == CollectionType.NEWS }?.let { listOf(NewsHeader(it.collection, it.hasMoreItems)) + it.items } ?: listOfNotNull<Any>(it) }
                .toObservable()
        is PageBlockType.Banners -> Api().getAllBanners(type.pageId)
                .map { banners -> BannersList(type.pageId, banners.map { ShortBannerItem.fromDto(it) }).takeIf { it.items.isNotEmpty() } }
                .toObservable().segment()
        // A null vote offer gives an empty segment, hiding the block until a later emission
        // carries an offer.
        PageBlockType.VoteOffer -> observeVoteOffer.interact(NoParams()).segment()
        // The favorites source is observed, so adding or removing one re-emits. An empty list maps
        // to null and hides the block.
        PageBlockType.FavoriteChannels -> ObserveFavoriteItemsInteractor(ChannelsFavoritesManager, GetChannelsByIdsInteractor()).interact(NoParams())
                .map { items -> items.takeIf { it.isNotEmpty() }?.let { ShortSegmentItem.favoriteChannels(it, SEGMENT_SIZE) } }.segment()
        PageBlockType.FavoriteMovies -> ObserveFavoriteItemsInteractor(MoviesFavoritesManager, GetMoviesByIdsInteractor()).interact(NoParams())
                .map { items -> items.takeIf { it.isNotEmpty() }?.let { ShortSegmentItem.favoriteMovies(it, SEGMENT_SIZE) } }.segment()
        // Observed like the favorites: the segment follows each change to the watched list and
        // hides while it is empty.
        PageBlockType.ContinueWatching -> ObserveWatchedMoviesAndEpisodesInteractor(PaginationParams()).interact(NoParams())
                .map { items -> items.takeIf { it.isNotEmpty() }?.let { ShortSegmentItem.continueWatching(it, SEGMENT_SIZE) } }.segment()
        is PageBlockType.MatchesList -> GetMatchesInteractor().interact(MatchesParams(type.competitionId))
                .map { chunk -> MatchesSegmentItem(type.competitionId, chunk.items, chunk.nextChunkParams != null).takeIf { it.items.isNotEmpty() } }
                .toObservable().segment()
        is PageBlockType.CompetitionEventsCalendar -> Api().getCompetition(type.competitionId)
                .flatMap { GetCompetitionEventsCalendarInteractor().interact(CompetitionInfo.fromDto(it)) }
                .toObservable().segment()
        is PageBlockType.TournamentTables -> GetCompetitionByIdInteractor().interact(type.competitionId)
                .map { competition ->
                    when (val stage = competition.stages.firstOrNull { type.stageId == null || it.id == type.stageId }) {
                        is CompetitionStageItem.GroupStage -> listOf(GroupsTablesSegmentItem(competition.id, stage))
                        is CompetitionStageItem.SingleTableStage -> listOf(TournamentTableBlockHeader(stage, stage.table.rows.size > SEGMENT_SIZE), TournamentTableHeader) + stage.table.rows.take(SEGMENT_SIZE)
                        // With no stageId the first stage is taken, otherwise the first one with
                        // that id. A single table of 14 rows gives a header flagged for more rows,
                        // the column header and 10 rows; exactly 10 rows clears the flag. No
                        // matching stage drops the block.
                        null -> emptyList()
                    }
                }
                .toObservable()
    }

    /**
     * The block's segment as a list of at most one item, so that absent segments drop out.
     */
    private fun <T> Observable<T>.segment(): Observable<List<Any>> = map { listOfNotNull<Any>(it) }

    /**
     * An offline error is passed on so the whole page fails. Any other error becomes an empty
     * segment, which lets combineLatest keep emitting and leaves out only this block.
     */
    private fun dropUnlessOffline(error: Throwable): Observable<List<Any>> =
            if (ApiErrorHandler.isOfflineError(error)) Observable.error(error) else Observable.just(emptyList())

    companion object {
        /**
         * A short segment offers its full list once it holds this many items; a single table
         * shows this many rows and offers the rest.
         */
        private const val SEGMENT_SIZE = 10
    }
}
