/*
 * Paging request bound to one page id; each (offset, count) call fetches that slice of short
 * banners from the REST client.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.BannerDto

import rx.Observable

internal class AllBannersPageRequest(
    private val pageId: String
) : (Int, Int) -> Observable<ListItemsResponse<BannerDto>> {
    override fun invoke(offset: Int, count: Int) = Api.getRest().shortBanners(pageId, offset, count)
}
