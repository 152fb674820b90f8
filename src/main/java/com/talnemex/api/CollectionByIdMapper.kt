/*
 * Picks the first collection from a list response; an empty data list makes first() throw
 * NoSuchElementException.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.CollectionDto

import rx.functions.Func1

internal object CollectionByIdMapper : Func1<ListItemsResponse<CollectionDto>, CollectionDto> {
    override fun call(response: ListItemsResponse<CollectionDto>) = response.data.first()
}
