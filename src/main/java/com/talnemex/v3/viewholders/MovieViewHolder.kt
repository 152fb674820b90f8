/*
 * Extends the base VOD row by marking favorite movies with a bookmark icon beside the first genre
 * after the base bind.
 */
package com.talnemex.v3.viewholders

import android.support.v4.content.ContextCompat
import android.view.View

import com.talnemex.kotlin.extensions.view.setDrawablesResWithColor
import com.talnemex.kotlin.extensions.view.setDrawablesWithColor
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ShortMovieItem

class MovieViewHolder<T : ShortMovieItem>(itemView: View, onItemClick: (T) -> Unit) : VodViewHolder<T>(itemView, onItemClick) {

    override fun bind(item: T) {
        super.bind(item)

        // Both branches run on every bind, so a reused row never keeps the icon from the previous
        // item.
        if (item.favorite) {
            firstGenre.setDrawablesResWithColor(R.drawable.bookmark_full_small, null, ContextCompat.getColorStateList(firstGenre.context, R.color.favorite_star))
        } else {
            firstGenre.setDrawablesWithColor()
        }
    }
}
