/*
 * Reports whether the item with the given id is a favorite, and an error becomes a single null
 * value followed by completion.
 */
package com.talnemex.v3.interactors.favorites

import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.FavoritesManager
import rx.Observable

class ObserveFavoriteStatusInteractor(
		private val manager: FavoritesManager
) : ObservableInteractor<Boolean?, String> {

	override fun interact(params: String): Observable<Boolean?> = manager.observeFavoriteStatusById(params)
			.onErrorReturn { null }
}
