/*
 * Supplies LastLoadedItemCache's load step, fetching news by id through one shared Api and mapping
 * it to NewsDetailsItem.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.items.NewsDetailsItem

object LastLoadedNewsDetailsCache : LastLoadedItemCache<NewsDetailsItem, String>() {
    private val api = Api()
    override fun load(id: String) = api
            .getNews(id)
            .map { NewsDetailsItem.fromDto(it) }
}
