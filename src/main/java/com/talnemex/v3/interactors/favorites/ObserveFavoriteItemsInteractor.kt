/*
 * Emits the current profile's favorite items, ordered like the favorite ids. A profile change
 * restarts observation of favorite ids, and each id list is answered from an in-memory cache when
 * it equals the last loaded list, otherwise by one chunk request. The cache fields belong to the
 * instance, so all its subscriptions share them.
 */
package com.talnemex.v3.interactors.favorites

import com.talnemex.cache.ProfileCache
import com.talnemex.difflist.WithId
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.FavoritesManager
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Observable

/**
 * Interactor to get items specified as favorites.
 */
class ObserveFavoriteItemsInteractor<T: WithId>(
		private val favoritesManager: FavoritesManager,
		private val getItemsByIds: GetChunkInteractor<PaginatedByIdsParams, T>
) : ObservableInteractor<List<T>, NoParams> {

	private var cached: List<T>? = null
	private var cachedForIds: List<String>? = null
	private var lastProfileId: String? = null

	override fun interact(params: NoParams) = ProfileCache.observeCurrentProfile()
			.map { it?.id }
			.distinctUntilChanged()
			.switchMap { profileId ->
				if (lastProfileId != profileId) {
					lastProfileId = profileId
					cached = null
					cachedForIds = null
				}
				favoritesManager.observeFavoriteIds()
						.switchMap { ids -> getCachedOrLoadItemsByIds(ids) }
			}

	// To avoid several requests to same endpoint
	private fun getCachedOrLoadItemsByIds(ids: List<String>): Observable<List<T>> {
		// On a miss, the previous list, if any, is emitted first, so the screen keeps its items
		// until the load finishes.
		return getCachedIfIdsMatch(ids) ?: loadItemsByIds(ids).let {
			cached?.let { cached ->
				it.startWith(cached)
			} ?: it
		}
	}

	private fun loadItemsByIds(ids: List<String>): Observable<List<T>> {
		return getItemsByIds.interact(PaginatedByIdsParams(ids)).toObservable()
				.map { chunk ->
					val orders = ids.withIndex().associate { (it.value to it.index) }
					// Keeps the order of ids, and items whose id is absent sort last: ids [b, a]
					// with chunk [a, c, b] gives [b, a, c].
					chunk.items.sortedBy { orders[it.id] ?: orders.size }
				}
				.doOnNext {
					cached = it
					cachedForIds = ids
				}
	}

	private fun getCachedIfIdsMatch(ids: List<String>): Observable<List<T>>? {
		return if (ids == cachedForIds) Observable.just(cached) else null
	}
}
