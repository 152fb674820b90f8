package com.talnemex.v3.entities

import com.talnemex.v3.items.CollectionWithItems
import rx.Observable
import kotlin.reflect.KClass

/**
 * Wrapper for [FavoritesManager] that remembers the last received favorites.
 */
class FavoritesCache(
        private val manager: FavoritesManager,
        private val supportedItems: Set<KClass<*>>
) {

    /**
     * Last received favorites.
     * Initially the favorites list is empty; the last value is emitted first
     * to every new subscription.
     */
    private var lastFavorites: Set<String> = emptySet()

    /**
     * Observe list of favorites for items. If there is no supported items in [forItems] list,
     * then the empty result will be emitted instead of [FavoritesManager] subscription.
     * @param forItems List of items for favorites
     * @return Observable with favorites, or empty list if there is no supported items
     */
    fun observeFavorites(forItems: List<Any>): Observable<Set<String>> = when {
        // The last cached set is emitted first, so callers have a value before the manager
        // answers; each new set then replaces it.
        forItems.hasSupportedItems() -> manager.observeFavoriteIds()
                .map { it.toSet() }
                .doOnNext { lastFavorites = it }
                .startWith(lastFavorites)
        else -> Observable.just(emptySet())
    }

    /**
     * Supported means either a listed item of a supported class, or a collection holding one.
     */
    private fun List<Any>.hasSupportedItems() = hasClassItems() || hasCollectionWithSupportedItems()
    private fun List<Any>.hasClassItems() = any { it::class in supportedItems }
    /**
     * Only one level of nesting is checked: collections inside collections are not searched.
     */
    private fun List<Any>.hasCollectionWithSupportedItems() = filterIsInstance<CollectionWithItems>()
            .any { it.items.any { item -> item::class in supportedItems } }
}
