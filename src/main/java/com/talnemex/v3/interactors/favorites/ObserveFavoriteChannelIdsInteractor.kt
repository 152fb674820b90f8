/*
 * Exposes the list of favorite channel ids straight from ChannelsFavoritesManager, ignoring its
 * NoParams argument and adding no mapping of its own.
 */
package com.talnemex.v3.interactors.favorites

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.ChannelsFavoritesManager
import rx.Observable

class ObserveFavoriteChannelIdsInteractor : ObservableInteractor<List<String>, NoParams> {
    override fun interact(params: NoParams): Observable<List<String>> {
        return ChannelsFavoritesManager.observeFavoriteIds()
    }
}
