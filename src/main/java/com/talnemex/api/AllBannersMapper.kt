/*
 * Unwraps a banner list response for an Rx map step, returning only its data list unchanged.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.BannerDto

import rx.functions.Func1

internal object AllBannersMapper : Func1<ListItemsResponse<BannerDto>, List<BannerDto>> {
    override fun call(response: ListItemsResponse<BannerDto>) = response.data
}
