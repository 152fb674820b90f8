/*
 * Adapts a function that loads one chunk of items for a list of ids into an RxJava Func1, turning
 * its Single into an Observable.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import rx.Observable
import rx.Single
import rx.functions.Func1

internal class LoadItemsChunkMapper<T>(
    private val loadChunk: (List<String>) -> Single<ListItemsResponse<T>>
) : Func1<List<String>, Observable<ListItemsResponse<T>>> {
    override fun call(list: List<String>): Observable<ListItemsResponse<T>> {
        return loadChunk(list).toObservable()
    }
}
