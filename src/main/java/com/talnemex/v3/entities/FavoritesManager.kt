/*
 * Base class that keeps the favorite ids of one content type in sync with the server. Ids are
 * loaded through a resettable cache, which yields an empty list for unauthorized users. Adds,
 * removes and profile switches reset that cache and emit on one of two subjects. List observers
 * query the cache again on each emission, while per-id status observers use a known new status
 * directly and reload only after global changes.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.ContentType
import rx.Completable
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

abstract class FavoritesManager(val type: ContentType) {
    private val globalChanges = PublishSubject.create<Any>()
    private val statusChanges = PublishSubject.create<Pair<String, Boolean?>>()

    /**
     * Authorization is checked inside the loader, so the choice between the API and an empty list
     * is made each time the cache loads.
     */
    private val cache = RxSingleCache(true) {
        if (TokenAuthenticator.getInstance().isUserAuthorized) {
            ApiUser().getFavoriteIds(type)
        } else {
            Single.just(emptyList())
        }
    }

    /**
     * Only a change of profile id, including a change to or from null, triggers a global reset;
     * emitting the same profile again does not.
     */
    init {
        ProfileCache.observeCurrentProfile()
                .map { it?.id }
                .distinctUntilChanged()
                .subscribeBy { onGlobalChanges() }
    }

    fun getFavoriteIds(): Single<List<String>> = cache.get()

    fun observeFavoriteIds(): Observable<List<String>> = observeFavoritesChanged()
            .switchMap { cache.get().toObservable() }

    fun observeFavoritesChanged(): Observable<Any> = globalChanges
            .mergeWith(statusChanges.map { Any() })
            .startWith(Any())

    fun observeFavoriteStatusById(id: String): Observable<Boolean?> {
        return statusChanges
                .filter { it.first == id }
                .mergeWith(globalChanges.map { Pair<String, Boolean?>(id, null) })
                .startWith(Pair(id, null))
                .switchMap { (id, isFavorite) ->
                    if (!TokenAuthenticator.getInstance().isUserAuthorized) {
                        Observable.just(null)
                    } else {
                        // A status known from an add or remove is used directly, while null, which
                        // comes from the initial value or a global change, means reading the
                        // cache.
                        if (isFavorite != null) {
                            Observable.just(isFavorite)
                        } else {
                            cache.get().toObservable().map { it.contains(id) }
                        }
                    }
                }
    }

    fun addToFavorites(id: String): Completable = ApiUser()
            .addToFavorites(type, id)
            .doOnCompleted { onStatusChanged(id, true) }

    fun removeFromFavorites(id: String): Completable = ApiUser()
            .removeFromFavorites(type, id)
            .doOnCompleted { onStatusChanged(id, false) }

    private fun onStatusChanged(id: String, newStatus: Boolean) {
        cache.reset()
        statusChanges.onNext(Pair(id, newStatus))
    }

    private fun onGlobalChanges() {
        cache.reset()
        globalChanges.onNext(Any())
    }
}
