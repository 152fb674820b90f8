/*
 * Passes only the news item's identity, not the whole item, under the "item" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.NewsItem

internal class NewsArgs(private val news: NewsItem) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("item", news.identity)
}
