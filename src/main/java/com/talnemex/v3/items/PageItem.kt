/*
 * Converts a PageDto into a serializable PageItem. The DTO's type, and for built-in pages also its
 * uid, picks a Page action. PageBlockItem builds the blocks. A non-main blocks page that holds
 * exactly one collection block becomes a collection action, with that collection as its argument.
 */
package com.talnemex.v3.items

import com.talnemex.app.Page
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.v3.dto.PageDto
import java.io.Serializable

data class PageItem(
    override val id: String,
    val slug: String,
    val name: String,
    val pageAction: String,
    val pageArgsItem: Serializable? = null,
    val isMain: Boolean = false,
    val icon: Image? = null,
    val predefinedImageRes: Int? = null,
    val blocks: List<PageBlockItem> = emptyList()
) : WithId, Serializable {

    companion object {

        /**
         * Only built-in pages are looked up here; a built-in page whose uid is missing from this
         * map gets no action, so fromDto returns null.
         */
        private val actionsByUid = mapOf(
            "main" to Page.BLOCKS_PAGE,
            "movies" to Page.MOVIES,
            "series" to Page.SERIALS,
            "tv" to Page.TV,
            "epg" to Page.EPG,
            "subscribe" to Page.FEATURED_PRODUCTS
        )

        /**
         * A uid missing here leaves predefinedImageRes null; "subscribe", for example, has an
         * action but no predefined image.
         */
        private val predefinedImagesByUid = mapOf(
            "main" to R.drawable.ic_menu_promo,
            "epg" to R.drawable.ic_menu_epg,
            "tv" to R.drawable.ic_menu_live_tv,
            "movies" to R.drawable.ic_menu_movies,
            "series" to R.drawable.ic_menu_serials
        )

        fun fromDto(dto: PageDto): PageItem? {
            val pageAction = convertType(dto)
            if (pageAction != null) {
                // Either check is enough: a built-in page with uid "main" and any page of type
                // main_page both count as main.
                val isMain = dto.uid == "main" || dto.type == "main_page"
                val blocks = PageBlockItem.fromPage(dto, isMain)
                // A non-main blocks page with a single collection block is opened as that collection
                val primaryBlock = blocks.singleOrNull()
                    .takeIf { pageAction == Page.BLOCKS_PAGE && !isMain }
                // Example: a content_page with exactly one CollectionBlock gets pageAction
                // Page.COLLECTION and pageArgsItem set to that block's collectionItem; with zero
                // or several blocks it keeps BLOCKS_PAGE and a null argument.
                val collectionBlock = primaryBlock?.type as? PageBlockType.CollectionBlock
                return PageItem(
                    id = dto.id,
                    slug = dto.slug,
                    name = dto.name.orEmpty(),
                    pageAction = if (collectionBlock != null) Page.COLLECTION else pageAction,
                    pageArgsItem = collectionBlock?.collectionItem,
                    isMain = isMain,
                    icon = Image.icon(dto.images),
                    predefinedImageRes = predefinedImagesByUid[dto.uid],
                    blocks = blocks
                )
            } else {
                // Pages of an unknown type are dropped rather than given a default action.
                return null
            }
        }

        private fun convertType(page: PageDto): String? {
            return when (page.type) {
                "built_in_page" -> actionsByUid[page.uid]
                "main_page" -> Page.BLOCKS_PAGE
                "content_page" -> Page.BLOCKS_PAGE
                "competition_page" -> Page.BLOCKS_PAGE
                else -> null
            }
        }
    }
}
