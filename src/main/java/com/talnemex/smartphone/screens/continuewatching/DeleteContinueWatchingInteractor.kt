/*
 * Removes one item's saved watch progress through the user API, keyed by the item's id.
 */
package com.talnemex.smartphone.screens.continuewatching

import com.talnemex.api.ApiUser
import com.talnemex.v3.items.WatchedItem

import rx.Completable

object DeleteContinueWatchingInteractor {
    fun interact(params: WatchedItem): Completable {
        return ApiUser().deleteWatchProgress(params.id).toCompletable()
    }
}
