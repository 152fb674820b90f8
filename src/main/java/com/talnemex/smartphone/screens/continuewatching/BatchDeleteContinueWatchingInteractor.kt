/*
 * Deletes the watch progress of a list of watched items, running one single-item deletion for each
 * entry.
 */
package com.talnemex.smartphone.screens.continuewatching

import com.talnemex.v3.items.WatchedItem
import rx.Completable
import rx.Observable

object BatchDeleteContinueWatchingInteractor {
    fun interact(params: List<WatchedItem>): Completable {
        // flatMap subscribes to every deletion together, so the result completes once all have
        // finished and fails on the first error; an empty list completes at once.
        return Observable.from(params)
                .flatMap { deleteItem(it) }
                .toCompletable()
    }

    private fun deleteItem(item: WatchedItem): Observable<Unit> {
        return DeleteContinueWatchingInteractor.interact(item).toObservable()
    }
}
