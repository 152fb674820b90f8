/*
 * Observes the details of the channel whose id is given at construction. The API result is mapped
 * to a ChannelDetailsStubItem and held in an RxSingleCache. That item is then combined with the
 * live favorite flag, so each favorite change emits a fresh copy of the item.
 */
package com.talnemex.v3.interactors.channels

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.items.ChannelDetailsStubItem
import rx.Observable
import rx.functions.Func2

class ObserveChannelDetailsStubInteractor(private val channelId: String) :
        ObservableInteractor<ChannelDetailsStubItem, NoParams> {

    /**
     * The cache is a field, so every interact call on this instance reads from the same cache.
     */
    private val cache = RxSingleCache(true) {
        Api().getChannelDetails(channelId)
                .map { ChannelDetailsStubItem.fromDto(it) }
    }

    override fun interact(params: NoParams): Observable<ChannelDetailsStubItem> = Observable.combineLatest(
            cache.get().toObservable(),
            ChannelsFavoritesManager.observeFavoriteStatusById(channelId),
            Func2 { item, isFavorite -> item.copy(favorite = isFavorite) }
    )
}
