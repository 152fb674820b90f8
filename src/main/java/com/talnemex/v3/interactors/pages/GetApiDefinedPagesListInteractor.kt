/*
 * Returns the whole page list from ApiDefinedPagesCache, unfiltered, for callers that pass no
 * parameters.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.PageItem

class GetApiDefinedPagesListInteractor : SingleInteractor<List<PageItem>, NoParams> {
	override fun interact(params: NoParams) = ApiDefinedPagesCache.get()
}
