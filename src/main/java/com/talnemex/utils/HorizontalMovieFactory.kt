/*
 * Creates a MovieViewHolder typed for ShortMoviePreviewItem; the poster factory reuses the same
 * holder class, typed for ShortMoviePosterItem.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.viewholders.MovieViewHolder

internal class HorizontalMovieFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> MovieViewHolder<ShortMoviePreviewItem> {
    override fun invoke(receiver: Unit, view: View): MovieViewHolder<ShortMoviePreviewItem> =
        MovieViewHolder(view, HorizontalMovieClick(this))
}
