/*
 * Fetches every page of a paged endpoint through the subclass's createLoad and emits a single
 * ListItemsResponse holding all items, appending each page into the first page's data list.
 */
package com.talnemex.api.util

import rx.Observable

abstract class AllItemsLoader<T> {

    fun getAll(limit: Int): Observable<ListItemsResponse<T>> =
            loadNext(createLoad(0, limit), limit)

    private fun loadNext(prev: Observable<ListItemsResponse<T>>, limit: Int): Observable<ListItemsResponse<T>> =
            prev.concatMap { response ->
              val pagination = response.meta.pagination
              // With total 25 and limit 10, pages load at offsets 0, 10 and 20; after the last
              // one, 20 + 5 = 25 is not below 25, so the recursion stops.
              val count = pagination.offset + pagination.count
              if (count < pagination.total)
                loadNext(createLoad(count, limit).map { next ->
                    // append the next page to the items loaded so far, keeping the newest pagination
                    val data = response.data
                    data.addAll(next.data)
                    ListItemsResponse(data, next.meta)
                }, limit)
              else
                Observable.just(response)
            }

    abstract fun createLoad(offset: Int, limit: Int): Observable<ListItemsResponse<T>>
}
