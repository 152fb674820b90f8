/*
 * Emits the first page held by ApiDefinedPagesCache.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.PageItem
import rx.Single

class GetMainPageInteractor : SingleInteractor<PageItem, NoParams> {
	/**
	 * first() throws on an empty list, so the Single then fails with NoSuchElementException.
	 */
	override fun interact(params: NoParams): Single<PageItem> = ApiDefinedPagesCache.get().map { it.first() }
}
