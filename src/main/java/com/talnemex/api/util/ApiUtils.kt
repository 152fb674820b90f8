/*
 * Holds the shared Gson instance and a paging helper. GSON maps camelCase fields to snake_case
 * JSON names and chooses the MatchOrHighlightDto subtype by the JSON "object" value, building each
 * subtype around its parsed plain DTO. mapResponseToChunk turns one list page into an ItemsChunk
 * for incremental lists.
 */
package com.talnemex.api.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talnemex.api.util.json.MultitypeDeserializer
import com.talnemex.api.util.json.WrapperTypeDeserializer
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.dto.MatchHighlightDto
import com.talnemex.v3.dto.MatchOrHighlightDto
import java.util.HashMap

object ApiUtils {

    val GSON: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .also {
                // "competition_match" selects Match and "competition_highlight" selects Highlight;
                // the two adapters below then wrap a parsed MatchDto or MatchHighlightDto in that
                // subtype.
                it.registerTypeAdapter(MatchOrHighlightDto::class.java,
                        MultitypeDeserializer.build<MatchOrHighlightDto>("object") {
                            registerInternal<MatchOrHighlightDto.Match>("competition_match", MatchOrHighlightDto.Match::class.java)
                            registerInternal<MatchOrHighlightDto.Highlight>("competition_highlight", MatchOrHighlightDto.Highlight::class.java)
                        })
                it.registerTypeAdapter(MatchOrHighlightDto.Match::class.java,
                        WrapperTypeDeserializer(MatchDto::class.java) { MatchOrHighlightDto.Match(it) })
                it.registerTypeAdapter(MatchOrHighlightDto.Highlight::class.java,
                        WrapperTypeDeserializer(MatchHighlightDto::class.java) { MatchOrHighlightDto.Highlight(it) })
            }
            .create()

    /**
     * Returns a new empty mutable map on each call, so callers can add entries without affecting
     * each other.
     */
    @Deprecated("")
    fun getDefQuery(): MutableMap<String, String> = HashMap()

    fun <TItem, TParams> mapResponseToChunk(
            response: ListItemsResponse<out TItem>,
            params: TParams,
            copyParamsWithOffset: (TParams, Int) -> TParams
    ): ItemsChunk<TParams, TItem> {
        val pagination = response.meta.pagination
        val nextOffset = (pagination.offset + pagination.count)
        val pagingParams = copyParamsWithOffset(params, nextOffset)
        // Null items are dropped, and next params are kept only while items remain: offset 20,
        // count 10, total 30 gives nextOffset 30, not below 30, so params are null.
        return ItemsChunk(
                response.data.filterNotNull(),
                pagingParams.takeIf { response.paginationTotalCount > nextOffset },
                response.paginationTotalCount
        )
    }
}
