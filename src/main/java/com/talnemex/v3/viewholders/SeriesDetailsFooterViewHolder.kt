/*
 * Renders the footer of a series details screen: trailer, description and credit rows taken from
 * the item's info. A per-holder expanded flag decides what shows. Collapsed, only the short
 * description and the expand button show. Expanded, the trailer, full description, metadata rows
 * and collapse button appear. bind resets the flag only when a new item id arrives, while the two
 * buttons flip it and redraw the held item through bindInternal, so expansion survives rebinding
 * the same item. With collapsible false the footer starts expanded and neither button is shown.
 */
package com.talnemex.v3.viewholders

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ContentDetailsUtils
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.SeriesDetailsFooterItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.widgets.BaseImageView

class SeriesDetailsFooterViewHolder(
        itemView: View,
        onTrailerClick: (TrailerItem) -> Unit,
        private val collapsible: Boolean = true
) : TypedViewHolder<SeriesDetailsFooterItem>(itemView) {

    /**
     * Id of the item last bound, so bind can tell a new item from a refresh of the same one.
     */
    private var lastShownId: String? = null

    private val trailerHeader = itemView.findViewById<TextView>(R.id.trailersHeader)
    private val trailerLayout = itemView.findViewById<LinearLayout>(R.id.trailerLayout)
    private val trailerPreview = itemView.findViewById<BaseImageView>(R.id.trailerPreview)
    private val trailerName = itemView.findViewById<TextView>(R.id.trailerName)
    private val descriptionFullView = itemView.findViewById<TextView>(R.id.descriptionFull)
    private val descriptionShortView = itemView.findViewById<TextView>(R.id.descriptionShort)
    private val releaseDateView = itemView.findViewById<TextView>(R.id.releaseDate)
    private val countriesView = itemView.findViewById<TextView>(R.id.countries)
    private val directorsView = itemView.findViewById<TextView>(R.id.directors)
    private val writersView = itemView.findViewById<TextView>(R.id.writers)
    private val actorsView = itemView.findViewById<TextView>(R.id.actors)
    private val genresView = itemView.findViewById<TextView>(R.id.genres)
    private val ageRestrictionView = itemView.findViewById<TextView>(R.id.ageRestriction)
    private val expandButton = itemView.findViewById<Button>(R.id.readMore)
    private val collapseButton = itemView.findViewById<Button>(R.id.collapse)

    /**
     * Starts expanded when collapsing is disabled, and bind resets it the same way for each new
     * item id.
     */
    private var expanded = !collapsible

    init {
        expandButton.setOnClickListener {
            expanded = true
            // Redraws the held item with the new state, or does nothing if no item is bound.
            item?.let { bindInternal(it) }
        }
        collapseButton.setOnClickListener {
            expanded = false
            item?.let { bindInternal(it) }
        }
        trailerLayout.setOnClickListener {
            item?.info?.trailer?.let(onTrailerClick)
        }
    }

    override fun bind(item: SeriesDetailsFooterItem) {
        // Example: bind id A, tap expand, then bind A again and it stays expanded; bind id B and
        // it collapses again when collapsible.
        if (lastShownId != item.id) {
            lastShownId = item.id
            expanded = !collapsible
        }
        bindInternal(item)
    }

    private fun bindInternal(item: SeriesDetailsFooterItem) {
        val info = item.info
        with(info) {
            // The trailer header and row appear only when a trailer exists and the footer is
            // expanded.
            trailerHeader.setVisible(trailer != null && expanded)
            trailerLayout.setVisible(trailer != null && expanded)
            trailerName.text = info.trailer?.name
            trailerPreview.setImageEntity(trailer?.preview)
            collapseButton.setVisible(expanded && collapsible)
            expandButton.setVisible(!expanded && collapsible)
            // At most one description view gets text: the full one when expanded, the short one
            // when collapsed. An empty description hides both.
            descriptionFullView.setTextOrHide(if (description.isNotEmpty() && expanded) {
                Html.fromHtml(description)
            } else {
                null
            })
            descriptionShortView.setTextOrHide(if (description.isNotEmpty() && !expanded) {
                Html.fromHtml(description)
            } else {
                null
            })
            releaseDateView.setBoldTitleWithText(R.string.release_date, releaseDate?.let { UiDateHelper.getFullDateWithYear(it) })
            // Singular title for exactly one country, plural for any other count; zero countries
            // gives empty text, so the row is hidden anyway.
            countriesView.setBoldTitleWithText(if (countries.size == 1) R.string.country else R.string.countries, countries.joinToStringIfNotEmpty())
            directorsView.setBoldTitleWithText(R.string.director, directors.joinToStringIfNotEmpty())
            writersView.setBoldTitleWithText(R.string.story, writers.joinToStringIfNotEmpty())
            actorsView.setBoldTitleWithText(R.string.actors, actors.joinToStringIfNotEmpty())
            genresView.setBoldTitleWithText(R.string.genre, genres.joinToStringIfNotEmpty())
            ageRestrictionView.setBoldTitleWithText(R.string.age_restrictions, ageRestrictionTag)
        }
    }

    /**
     * Drops empty entries before joining with the default comma separator, so a list of only empty
     * strings yields empty text and its row is hidden.
     */
    private fun List<String>.joinToStringIfNotEmpty() = filter { it.isNotEmpty() }.joinToString()

    // Hidden while collapsed or when there is no text
    private fun TextView.setBoldTitleWithText(titleRes: Int, text: String?) {
        setTextOrHide(if (text.isNullOrEmpty() || !expanded) {
            null
        } else {
            ContentDetailsUtils.getBoldTitleWithValue(resources.getString(titleRes), text)
        })
    }
}
