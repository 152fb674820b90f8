/*
 * Fills the footer of a movie details screen from a BaseVodInfo: an optional trailer tile, a
 * linkified description, and a column of fact lines, each with a bold title. Views are looked up
 * once at construction, and update can be called again for each new item, since every view is
 * rewritten on each call. The click listener is set once in init and reads the item field, so it
 * always acts on the last item passed to update. Each fact line goes through setBoldTitleWithText,
 * which turns an empty value into null.
 */
package com.talnemex.v3.viewholders

import android.text.method.LinkMovementMethod
import android.view.View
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
import java.util.Locale

class MovieDetailsFooterHolder(private val view: View, private val onTrailerClick: (TrailerItem) -> Unit) {
    private val trailerHeader = view.findViewById<TextView>(R.id.trailersHeader)
    private val trailerLayout = view.findViewById<LinearLayout>(R.id.trailerLayout)
    private val trailerPreview = view.findViewById<BaseImageView>(R.id.trailerPreview)
    private val trailerName = view.findViewById<TextView>(R.id.trailerName)
    private val descriptionHeader = view.findViewById<TextView>(R.id.descriptionHeader)
    private val descriptionView = view.findViewById<TextView>(R.id.description)
    private val releaseDateView = view.findViewById<TextView>(R.id.releaseDate)
    private val countriesView = view.findViewById<TextView>(R.id.countries)
    private val directorsView = view.findViewById<TextView>(R.id.directors)
    private val writersView = view.findViewById<TextView>(R.id.writers)
    private val actorsView = view.findViewById<TextView>(R.id.actors)
    private val languagesView = view.findViewById<TextView>(R.id.languages)
    private val genresView = view.findViewById<TextView>(R.id.genres)
    private val ageRestrictionView = view.findViewById<TextView>(R.id.ageRestriction)
    private val durationMinsView = view.findViewById<TextView>(R.id.durationMins)

    /**
     * Resolved once at construction and reused as the title color for every fact line.
     */
    private val titleColor = ContextCompat.getColor(view.context, R.color.title_color)

    /**
     * Null until the first update; a trailer click before then, or when the item has no trailer,
     * calls nothing.
     */
    private var item: BaseVodInfo? = null

    init {
        trailerLayout.setOnClickListener {
            item?.trailer?.let {
                onTrailerClick(it)
            }
        }

        // Lets taps on link spans in the linkified description open them.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun update(item: BaseVodInfo) {
        this.item = item

        val trailer = item.trailer
        // Header and tile both depend on whether a trailer exists, so they show or hide together.
        trailerHeader.setVisible(trailer != null)
        trailerLayout.setVisible(item.trailer != null)

        // Recomputes the tile width from the preview_span_count resource on every update.
        DiffAdapterUtils.setWidthByColumnCount(trailerLayout, R.integer.preview_span_count)
        trailerName.text = trailer?.name
        trailerPreview.setImageEntity(trailer?.preview)

        descriptionHeader.setVisible(item.descriptionHtml.isNotEmpty())
        // An empty description becomes null before linkifying, so no empty spannable is built.
        descriptionView.setTextOrHide(item.descriptionHtml.takeIf { it.isNotEmpty() }?.toLinkifiedSpannableString())

        setBoldTitleWithText(
                releaseDateView,
                R.string.release_date,
                item.releaseDate?.let(UiDateHelper::getFullDateWithYearAndMonthName)
        )

        // The title choice counts the list before blank names are filtered out, unlike the
        // languages line below.
        setBoldTitleWithText(
                countriesView,
                if (item.countries.size == 1) R.string.country else R.string.countries,
                item.countries.filter { it.isNotEmpty() }.joinToString()
        )

        setBoldTitleWithText(
                directorsView,
                R.string.director,
                item.directors.filter { it.isNotEmpty() }.joinToString()
        )

        setBoldTitleWithText(
                writersView,
                R.string.story,
                item.writers.filter { it.isNotEmpty() }.joinToString()
        )

        setBoldTitleWithText(
                actorsView,
                R.string.actors,
                item.actors.filter { it.isNotEmpty() }.joinToString()
        )

        // Blank names are dropped before counting, so ["A", ""] gives one language, the singular
        // title and the text A; joinToString separates names with a comma and a space.
        val languages = item.languages.filter { it.isNotEmpty() }
        setBoldTitleWithText(
                languagesView,
                if (languages.size == 1) R.string.language else R.string.languages,
                languages.joinToString()
        )

        setBoldTitleWithText(
                genresView,
                R.string.genre,
                item.genres.filter { it.isNotEmpty() }.joinToString()
        )

        setBoldTitleWithText(
                ageRestrictionView,
                R.string.age_restrictions,
                item.ageRestrictionTag
        )

        // Zero or negative durations give null; 95 becomes "95 " followed by the plural form of
        // minute chosen for 95, formatted with the default locale.
        setBoldTitleWithText(
                durationMinsView,
                R.string.duration,
                item.durationInMinutes.takeIf { it > 0 }?.let {
                    "%d %s".format(
                            Locale.getDefault(),
                            it,
                            view.resources.getQuantityString(R.plurals.minute, it)
                    )
                }
        )
    }

    /**
     * Shared by every fact line: a null or empty value yields null, otherwise the title string
     * resource and titleColor are combined with the value by ContentDetailsUtils.
     */
    private fun setBoldTitleWithText(textView: TextView, titleStringId: Int, value: String?) {
        textView.setTextOrHide(
                value?.takeIf { it.isNotEmpty() }?.let {
                    ContentDetailsUtils.getBoldTitleWithValue(
                            textView.resources.getString(titleStringId),
                            titleColor,
                            it
                    )
                }
        )
    }
}
