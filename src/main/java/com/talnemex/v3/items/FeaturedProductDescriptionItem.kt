/*
 * Picks which HTML strings from a featured product DTO feed the header, short and full
 * descriptions and footer, and stores them raw. The public getters parse them with Html.fromHtml
 * on each access.
 */
package com.talnemex.v3.items

import android.text.Html
import com.talnemex.v3.dto.FeaturedProductDto
import java.io.Serializable

data class FeaturedProductDescriptionItem(
    val name: String,
    private val headerHtml: String? = null,
    private val descriptionHtml: String? = null,
    private val fullDescriptionHtml: String? = null,
    val footer: FeaturedProductFooterItem? = null
) : Serializable {
    companion object {
        fun fromDto(dto: FeaturedProductDto): FeaturedProductDescriptionItem {
            val header = dto.pageDescriptionHeader.takeIf { !it.isNullOrBlank() }
            // The short description prefers pageDescription, and the full one below prefers
            // descriptionHtml. Each falls back to the other, so if only one source is non-blank,
            // both show the same text.
            val description = dto.pageDescription.takeIf { !it.isNullOrBlank() }
                ?: dto.descriptionHtml.takeIf { !it.isNullOrBlank() }
            // A null or blank pageFooter gives no footer item.
            val footer = dto.pageFooter.takeIf { !it.isNullOrBlank() }?.let { FeaturedProductFooterItem(it) }
            val fullDescriptionHtml = dto.descriptionHtml.takeIf { !it.isNullOrBlank() }
                ?: dto.pageDescription.takeIf { !it.isNullOrBlank() }
            return FeaturedProductDescriptionItem(
                headerHtml = header,
                descriptionHtml = description,
                fullDescriptionHtml = fullDescriptionHtml,
                name = dto.name,
                footer = footer
            )
        }
    }

    val header: CharSequence? get() = fromHtml(headerHtml)

    val description: CharSequence? get() = fromHtml(descriptionHtml)

    val fullDescription: CharSequence? get() = fromHtml(fullDescriptionHtml)

    /**
     * Blank or null input yields null rather than empty text. Parsing repeats on every getter call
     * because nothing is cached.
     */
    private fun fromHtml(html: String?) = html?.takeIf { it.isNotBlank() }?.let { Html.fromHtml(it) }
}
