/*
 * Searches the blocks of all cached pages, in page order, for the given id.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.PageBlockItem
import rx.Single

class GetPageBlockByIdInteractor : SingleInteractor<PageBlockItem?, String> {
	/**
	 * The first matching block wins, and no match emits null.
	 */
	override fun interact(params: String): Single<PageBlockItem?> = ApiDefinedPagesCache.get()
		.map { list -> list.flatMap { it.blocks }.firstOrNull { it.id == params } }
}
