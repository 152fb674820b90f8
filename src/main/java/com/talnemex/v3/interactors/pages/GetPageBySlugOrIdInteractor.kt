/*
 * Looks up a cached page whose slug or id equals the given string.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.PageItem
import rx.Single

class GetPageBySlugOrIdInteractor : SingleInteractor<PageItem?, String> {
	/**
	 * The first page that matches either field wins, and no match emits null.
	 */
	override fun interact(params: String): Single<PageItem?> = ApiDefinedPagesCache.get()
		.map { list -> list.firstOrNull { it.slug == params || it.id == params } }
}
