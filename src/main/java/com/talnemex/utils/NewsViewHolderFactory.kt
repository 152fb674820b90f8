/*
 * Creates NewsViewHolder instances whose callback passes the whole item to showNews.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.NewsViewHolder

class NewsViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> NewsViewHolder {
    override fun invoke(unit: Unit, view: View): NewsViewHolder =
            NewsViewHolder(view) { item -> setup.router.showNews(item) }
}
