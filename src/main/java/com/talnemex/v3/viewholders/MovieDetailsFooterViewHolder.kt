/*
 * Fills the lower part of a movie details screen: the trailer block, the HTML description and a
 * set of "bold title: value" lines for release date, countries, people, genres, age rating and
 * duration. Every line goes through setBoldTitleWithText, which turns a null or empty value into
 * null so setTextOrHide handles the view. The trailer click listener is set once in init and reads
 * the current item when tapped.
 */
package com.talnemex.v3.viewholders

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ContentDetailsUtils
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.MovieDetailsFooterItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.widgets.BaseImageView

import java.util.Locale

class MovieDetailsFooterViewHolder(
        itemView: View,
        private val onTrailerClick: (trailer: TrailerItem) -> Unit
) : TypedViewHolder<MovieDetailsFooterItem>(itemView) {
    private val trailerHeader = itemView.findViewById(R.id.trailersHeader) as TextView
    private val trailerLayout = itemView.findViewById(R.id.trailerLayout) as LinearLayout
    private val trailerPreview = itemView.findViewById(R.id.trailerPreview) as BaseImageView
    private val trailerName = itemView.findViewById(R.id.trailerName) as TextView
    private val descriptionHeader = itemView.findViewById(R.id.descriptionHeader) as TextView
    private val descriptionView = itemView.findViewById(R.id.description) as TextView
    private val releaseDateView = itemView.findViewById(R.id.releaseDate) as TextView
    private val countriesView = itemView.findViewById(R.id.countries) as TextView
    private val directorsView = itemView.findViewById(R.id.directors) as TextView
    private val writersView = itemView.findViewById(R.id.writers) as TextView
    private val actorsView = itemView.findViewById(R.id.actors) as TextView
    private val genresView = itemView.findViewById(R.id.genres) as TextView
    private val ageRestrictionView = itemView.findViewById(R.id.ageRestriction) as TextView
    private val durationMinsView = itemView.findViewById(R.id.durationMins) as TextView

    init {
        // Looked up at click time so it always opens the trailer of the item bound at that moment.
        trailerLayout.setOnClickListener { item?.info?.trailer?.let { onTrailerClick(it) } }
    }

    override fun bind(item: MovieDetailsFooterItem) {
        with(item.info) {
            // The trailer header and block are both driven by the same null check, so they show or
            // hide together.
            trailerHeader.setVisible(trailer != null)
            trailerLayout.setVisible(trailer != null)
            trailerName.text = trailer?.name
            trailerPreview.setImageEntity(trailer?.preview)
            descriptionHeader.setVisible(description.isNotEmpty())
            // An empty description passes null, so the HTML is parsed only when there is text.
            descriptionView.setTextOrHide(description.takeIf { it.isNotEmpty() }?.let { Html.fromHtml(it) })
            setBoldTitleWithText(releaseDateView, R.string.release_date, releaseDate?.let { UiDateHelper.getFullDateWithYear(it) })
            // The singular or plural title is chosen from the list size before empty entries are
            // removed, so ["France", ""] still gets R.string.countries.
            setBoldTitleWithText(countriesView, if (countries.size == 1) R.string.country else R.string.countries, countries.filter { it.isNotEmpty() }.joinToString())
            setBoldTitleWithText(directorsView, R.string.director, directors.filter { it.isNotEmpty() }.joinToString())
            setBoldTitleWithText(writersView, R.string.story, writers.filter { it.isNotEmpty() }.joinToString())
            setBoldTitleWithText(actorsView, R.string.actors, actors.filter { it.isNotEmpty() }.joinToString())
            setBoldTitleWithText(genresView, R.string.genre, genres.filter { it.isNotEmpty() }.joinToString())
            setBoldTitleWithText(ageRestrictionView, R.string.age_restrictions, ageRestrictionTag)
            // Formats the count followed by its plural word, e.g. 90 gives "90 " plus the
            // R.plurals.minute form for 90. A duration of 0 still yields a non-empty string, so
            // the line stays visible.
            val duration = String.format(Locale.getDefault(),
                    "%d %s",
                    item.info.durationInMinutes,
                    resources.getQuantityString(R.plurals.minute, item.info.durationInMinutes)
            )
            setBoldTitleWithText(durationMinsView, R.string.duration, duration)
        }
    }

    /**
     * joinToString uses ", " as separator, so an empty or fully filtered list becomes "" and is
     * treated like null.
     */
    private fun setBoldTitleWithText(view: TextView, titleRes: Int, text: String?) {
        view.setTextOrHide(text?.takeIf { it.isNotEmpty() }?.let {
            ContentDetailsUtils.getBoldTitleWithValue(view.resources.getString(titleRes), it)
        })
    }
}
