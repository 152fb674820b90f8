/*
 * Binds an event's details footer: an HTML description plus labelled metadata rows (age
 * restriction, year, countries, directors, writers, actors, genres) taken from the item's event
 * and program. Each row goes through setBoldTitleWithText, which turns a string resource title and
 * an optional value into a bold-title text, or passes null when there is nothing to show.
 */
package com.talnemex.v3.viewholders

import android.text.Html
import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ContentDetailsUtils
import com.talnemex.v3.items.EventDetailsFooterItem

class EventDetailsFooterViewHolder(itemView: View) : TypedViewHolder<EventDetailsFooterItem>(itemView) {
    private val descriptionHeader = itemView.findViewById<TextView>(R.id.descriptionHeader)
    private val descriptionView = itemView.findViewById<TextView>(R.id.description)
    private val releaseDateView = itemView.findViewById<TextView>(R.id.releaseDate)
    private val countriesView = itemView.findViewById<TextView>(R.id.countries)
    private val directorsView = itemView.findViewById<TextView>(R.id.directors)
    private val writersView = itemView.findViewById<TextView>(R.id.writers)
    private val actorsView = itemView.findViewById<TextView>(R.id.actors)
    private val genresView = itemView.findViewById<TextView>(R.id.genres)
    private val ageRestrictionView = itemView.findViewById<TextView>(R.id.ageRestriction)

    override fun bind(item: EventDetailsFooterItem) {
        val event = item.event
        // The header's visibility follows only whether the description is blank, separately from
        // the description view itself.
        descriptionHeader.setVisible(event.description.isNotBlank())
        // The description is parsed as HTML markup; the single-argument fromHtml overload is
        // deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        descriptionView.setTextOrHide(Html.fromHtml(event.description))
        ageRestrictionView.setBoldTitleWithText(R.string.age_restrictions, event.ageRestrictionTag)

        val program = item.program
        // A missing production year becomes null, so no year text is built.
        releaseDateView.setBoldTitleWithText(R.string.year, program.productionYear?.toString())
        countriesView.setBoldTitleWithText(
            program.countries.run {
                // The title depends on the unfiltered list size: exactly one entry picks the
                // singular string, any other count (including zero) picks the plural.
                if (size == 1) R.string.country else R.string.countries
            },
            program.countries.filter(String::isNotEmpty).run { if (isEmpty()) null else joinToString() })
        directorsView.setBoldTitleWithText(
            R.string.director,
            program.directors.filter(String::isNotEmpty).run { if (isEmpty()) null else joinToString() })
        writersView.setBoldTitleWithText(
            R.string.story,
            program.writers.filter(String::isNotEmpty).run { if (isEmpty()) null else joinToString() })
        actorsView.setBoldTitleWithText(
            R.string.actors,
            program.actors.filter(String::isNotEmpty).run { if (isEmpty()) null else joinToString() })
        genresView.setBoldTitleWithText(
            R.string.genre,
            program.genres.filter(String::isNotEmpty).run { if (isEmpty()) null else joinToString() }
        )
    }

    /**
     * A null or empty value yields null; otherwise the resolved title string and the value are
     * combined by ContentDetailsUtils.
     */
    private fun TextView.setBoldTitleWithText(title: Int, text: String?) {
        setTextOrHide(text?.takeIf(String::isNotEmpty)
            ?.let { ContentDetailsUtils.getBoldTitleWithValue(resources.getString(title), it) })
    }
}
