/*
 * Fetches a collection by its id from the API and maps the result into a nullable
 * ShortCollectionItem.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.ShortCollectionItem

class GetCollectionByIdInteractor : SingleInteractor<ShortCollectionItem?, String> {
    override fun interact(params: String) = Api().getCollectionById(params)
            .map { ShortCollectionItem.fromDto(it) }
}
