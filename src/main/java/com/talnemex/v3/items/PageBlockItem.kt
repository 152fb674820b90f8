/*
 * Turns a page's blocks into block items, dropping blocks without a known type, and inserts a vote
 * offer on the main page.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.BlockDto
import com.talnemex.v3.dto.PageDto

import java.io.Serializable

data class PageBlockItem(val id: String?, val type: PageBlockType) : Serializable {
    companion object {
        private val voteOfferId = "vote_offer"

        fun fromPage(page: PageDto, isMainPage: Boolean) = (page.blocks?.mapNotNull { fromDto(it, page.id) }.orEmpty())
                .toMutableList()
                .apply {
                    // The vote offer goes at index 1, after the first block: [A, B] becomes [A,
                    // vote, B]. The emptiness check avoids add(1) failing on an empty list.
                    PageBlockType.VoteOffer.takeIf { isNotEmpty() && isMainPage }?.let {
                        add(1, PageBlockItem(voteOfferId, it))
                    }
                }

        fun fromDto(dto: BlockDto, pageId: String): PageBlockItem? = PageBlockType.fromDto(dto, pageId)?.let { PageBlockItem(dto.id, it) }
    }
}
