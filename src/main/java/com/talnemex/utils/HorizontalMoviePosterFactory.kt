/*
 * Creates a MovieViewHolder typed for ShortMoviePosterItem, so its clicks reach
 * HorizontalMoviePosterClick rather than the preview handler.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.viewholders.MovieViewHolder

internal class HorizontalMoviePosterFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> MovieViewHolder<ShortMoviePosterItem> {
    override fun invoke(receiver: Unit, view: View): MovieViewHolder<ShortMoviePosterItem> =
        MovieViewHolder(view, HorizontalMoviePosterClick(this))
}
