/*
 * Reads access from the first entry only, so an empty list or a null allowed flag yields true.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.AccessDto

import rx.functions.Func1

internal object IsAccessAllowedMapper : Func1<ListItemsResponse<AccessDto>, Boolean> {
    override fun call(response: ListItemsResponse<AccessDto>) = response.data.firstOrNull()?.allowed ?: true
}
