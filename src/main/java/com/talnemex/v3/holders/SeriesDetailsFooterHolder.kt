/*
 * Fills a details footer from a BaseVodInfo item: a trailer card, an HTML description in a short
 * or full form, and labelled metadata rows. update stores the item and resets the expanded flag
 * only when the item id changes, then bindInternal redraws every view. The expand and collapse
 * buttons flip the flag and rebind the stored item. The trailer, the full description and every
 * metadata row appear only while expanded, and the short description only while collapsed. With
 * collapsible false the holder starts expanded, update keeps it so, and both buttons stay hidden.
 */
package com.talnemex.v3.holders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talnemex.kotlin.extensions.core.toLinkifiedSpannableString
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ContentDetailsUtils
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.BaseVodInfo
import com.talnemex.v3.items.TrailerItem
import com.talnemex.widgets.BaseImageView

class SeriesDetailsFooterHolder(
        itemView: View,
        onTrailerClick: (TrailerItem) -> Unit,
        private val collapsible: Boolean = true
) {
    private val trailerHeader: TextView = itemView.findViewById(R.id.trailersHeader)
    private val trailerLayout: LinearLayout = itemView.findViewById(R.id.trailerLayout)
    private val trailerPreview: BaseImageView = itemView.findViewById(R.id.trailerPreview)
    private val trailerName: TextView = itemView.findViewById(R.id.trailerName)
    private val descriptionFullView: TextView = itemView.findViewById(R.id.descriptionFull)
    private val descriptionShortView: TextView = itemView.findViewById(R.id.descriptionShort)
    private val releaseDateView: TextView = itemView.findViewById(R.id.releaseDate)
    private val countriesView: TextView = itemView.findViewById(R.id.countries)
    private val directorsView: TextView = itemView.findViewById(R.id.directors)
    private val writersView: TextView = itemView.findViewById(R.id.writers)
    private val actorsView: TextView = itemView.findViewById(R.id.actors)
    private val languagesView: TextView = itemView.findViewById(R.id.languages)
    private val genresView: TextView = itemView.findViewById(R.id.genres)
    private val ageRestrictionView: TextView = itemView.findViewById(R.id.ageRestriction)
    private val expandButton: Button = itemView.findViewById(R.id.readMore)
    private val collapseButton: Button = itemView.findViewById(R.id.collapse)

    /**
     * Resolved once at construction and passed to every bold row label.
     */
    private val titleColor = ContextCompat.getColor(itemView.context, R.color.title_color)

    /**
     * Starts open when collapsing is not allowed; update resets it to this same value for each new
     * item id.
     */
    private var expanded = !collapsible
    private var item: BaseVodInfo? = null
    /**
     * Id of the item last passed to update, so that re-updating the same item keeps the user's
     * expand or collapse choice.
     */
    private var lastShownId: String? = null

    init {
        expandButton.setOnClickListener {
            expanded = true
            // Before the first update, item is null and the click changes only the flag.
            item?.let { bindInternal(it) }
        }
        collapseButton.setOnClickListener {
            expanded = false
            item?.let { bindInternal(it) }
        }
        // Reads the trailer of the current item at click time, so it follows later updates; a null
        // trailer makes the click do nothing.
        trailerLayout.setOnClickListener { item?.trailer?.let(onTrailerClick) }
        // Lets the user follow link spans inside the linkified description text.
        descriptionFullView.movementMethod = LinkMovementMethod.getInstance()
        descriptionShortView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun update(item: BaseVodInfo) {
        this.item = item
        // Example: update(A), the user expands, update(A) again keeps it expanded; update(B)
        // collapses again when collapsible.
        if (lastShownId != item.id) {
            lastShownId = item.id
            expanded = !collapsible
        }
        bindInternal(item)
    }

    private fun bindInternal(item: BaseVodInfo) {
        trailerHeader.setVisible(item.trailer != null && expanded)
        trailerLayout.setVisible(item.trailer != null && expanded)
        DiffAdapterUtils.setWidthByColumnCount(trailerLayout, R.integer.preview_span_count)
        // Name and preview are set even while the card is hidden; with no trailer both receive
        // null.
        trailerName.text = item.trailer?.name
        trailerPreview.setImageEntity(item.trailer?.preview)
        collapseButton.setVisible(expanded && collapsible)
        expandButton.setVisible(!expanded && collapsible)
        // An empty descriptionHtml passes null to both views; otherwise exactly one of the two
        // gets the linkified text, chosen by expanded.
        descriptionFullView.setTextOrHide(item.descriptionHtml.takeIf { it.isNotEmpty() && expanded }?.toLinkifiedSpannableString())
        descriptionShortView.setTextOrHide(item.descriptionHtml.takeIf { it.isNotEmpty() && !expanded }?.toLinkifiedSpannableString())
        setBoldTitleWithText(
                releaseDateView,
                R.string.release_date,
                item.releaseDate?.let(UiDateHelper::getFullDateWithYearAndMonthName)
        )
        setBoldTitleWithText(
                countriesView,
                if (item.countries.size == 1) R.string.country else R.string.countries,
                joinToStringIfNotEmpty(item.countries)
        )
        setBoldTitleWithText(
                directorsView,
                R.string.director,
                joinToStringIfNotEmpty(item.directors)
        )
        setBoldTitleWithText(
                writersView,
                R.string.story,
                joinToStringIfNotEmpty(item.writers)
        )
        setBoldTitleWithText(
                actorsView,
                R.string.actors,
                joinToStringIfNotEmpty(item.actors)
        )

        // Empty entries are dropped before choosing the label, so ["en", ""] counts as one
        // language and gets the singular label with text "en".
        val languages = item.languages.filter { it.isNotEmpty() }
        setBoldTitleWithText(
                languagesView,
                if (languages.size == 1) R.string.language else R.string.languages,
                languages.joinToString()
        )
        setBoldTitleWithText(
                genresView,
                R.string.genre,
                joinToStringIfNotEmpty(item.genres)
        )
        setBoldTitleWithText(
                ageRestrictionView,
                R.string.age_restrictions,
                item.ageRestrictionTag
        )
    }

    /**
     * Drops empty strings and joins the rest with the default ", " separator; a list of only empty
     * strings yields "", which hides the row.
     */
    private fun joinToStringIfNotEmpty(list: List<String>) = list.filter { it.isNotEmpty() }.joinToString()

    /**
     * Builds the row through ContentDetailsUtils.getBoldTitleWithValue only for a non-empty value
     * while expanded; a null or empty value, or the collapsed state, passes null so setTextOrHide
     * gets nothing to show.
     */
    private fun setBoldTitleWithText(view: TextView, titleRes: Int, textStr: String?) {
        // The comparison with false is true only for a non-null, non-empty string.
        val text = if (textStr?.isEmpty() == false && expanded) {
            ContentDetailsUtils.getBoldTitleWithValue(view.resources.getString(titleRes), titleColor, textStr)
        } else {
            null
        }
        view.setTextOrHide(text)
    }
}
