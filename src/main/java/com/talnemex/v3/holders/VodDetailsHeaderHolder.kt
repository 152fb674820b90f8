/*
 * Fills a VOD details header from a BaseVodInfo: names, two ratings, year with first country,
 * genres, catalog name and studios, each passed to setTextOrHide. Bookmark callbacks are bound
 * once at construction, and update decides which bookmark icon shows.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ContentDetailsUtils
import com.talnemex.v3.items.BaseVodInfo

import java.util.Locale

class VodDetailsHeaderHolder(
    itemView: View,
    addToBookmarks: () -> Unit = {},
    removeFromBookmarks: () -> Unit = {}
) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val originalNameView: TextView = itemView.findViewById(R.id.originalName)
    private val addBookmarkView: ImageView = itemView.findViewById(R.id.addBookmark)
    private val removeBookmarkView: ImageView = itemView.findViewById(R.id.removeBookmark)
    private val imdbRatingView: TextView = itemView.findViewById(R.id.imdbRating)
    private val kinopoiskRatingView: TextView = itemView.findViewById(R.id.kinopoiskRating)
    private val yearAndCountriesView: TextView = itemView.findViewById(R.id.yearAndCountries)
    private val genresView: TextView = itemView.findViewById(R.id.genres)
    private val catalogNameView: TextView = itemView.findViewById(R.id.catalogName)
    private val studiosView: TextView = itemView.findViewById(R.id.studios)

    init {
        addBookmarkView.setOnClickListener { addToBookmarks() }
        removeBookmarkView.setOnClickListener { removeFromBookmarks.invoke() }
    }

    fun update(info: BaseVodInfo, isFavorite: Boolean? = null) {
        // A null isFavorite hides both bookmark icons; true shows only remove, false shows only
        // add.
        addBookmarkView.setVisible(isFavorite == false)
        removeBookmarkView.setVisible(isFavorite == true)

        nameView.setTextOrHide(info.name)
        originalNameView.setTextOrHide(info.originalName)

        setRating(imdbRatingView, R.string.imdb, info.imdbRating)
        setRating(kinopoiskRatingView, R.string.kinopoisk, info.kinopoiskRating)

        // Uses only the first country, e.g. year 2010 with countries [France, Italy] gives "2010,
        // France"; a missing year leaves just the country.
        val yearAndCountry = listOfNotNull(
                info.productionYear?.toString(),
                info.countries.firstOrNull()
        ).joinToString()
        yearAndCountriesView.setTextOrHide(yearAndCountry)

        // An empty genre or studio list joins to an empty string.
        genresView.setTextOrHide(info.genres.joinToString())

        catalogNameView.setTextOrHide(info.catalogName)

        studiosView.setTextOrHide(info.studios.joinToString())
    }

    private fun setRating(view: TextView, nameRes: Int, rating: Float?) {
        // A null rating gives null text, and no label is built.
        val text = rating?.let {
            val name = view.resources.getString(nameRes)
            // Formats to one decimal in the device locale, e.g. 8.46 becomes "8.5", or "8,5" where
            // a comma is the decimal mark.
            ContentDetailsUtils.getBoldTitleWithValue(name, "%.1f".format(Locale.getDefault(), rating))
        }

        view.setTextOrHide(text)
    }
}
