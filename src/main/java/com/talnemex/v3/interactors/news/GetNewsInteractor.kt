/*
 * Requests one news entry by its string key from the API and maps the response into a NewsItem.
 */
package com.talnemex.v3.interactors.news

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.NewsItem

class GetNewsInteractor : SingleInteractor<NewsItem, String> {
    override fun interact(params: String) = Api().getNews(params)
            .map { NewsItem.fromDto(it) }
}
