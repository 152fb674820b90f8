/*
 * Immutable list snapshot with a loading flag; mapping and filtering keep the flag.
 */
package com.talnemex.incremental.list

data class ItemsListState<T>(
        val items: List<T>,
        val isLoading: Boolean
) {
    fun <R> mapItems(map: (T) -> R) = ItemsListState(items.map(map), isLoading)

    fun filterItems(filter: (T) -> Boolean) =
            copy(items = items.filter(filter))

    companion object {
        // An empty state starts as loading.
        fun <T> empty() = ItemsListState<T>(emptyList(), true)
    }
}
