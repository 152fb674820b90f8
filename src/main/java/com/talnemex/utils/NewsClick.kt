/*
 * Builds a click handler that forwards the whole news item to the router.
 */
package com.talnemex.utils

import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.navigation.Router

internal fun NewsClick(router: Router): (NewsItem) -> Unit = { it: NewsItem ->
    router.showNews(it)
}
