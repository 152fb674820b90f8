/*
 * Adapts an (offset, limit) lambda into an AllItemsLoader, so callers need no subclass.
 */
package com.talnemex.api.util

import rx.Observable

class AllItemsLoaderImpl<T>(private val createLoad: (Int, Int) -> Observable<ListItemsResponse<T>>) : AllItemsLoader<T>() {
    override fun createLoad(offset: Int, limit: Int): Observable<ListItemsResponse<T>> =
            createLoad.invoke(offset, limit)
}
