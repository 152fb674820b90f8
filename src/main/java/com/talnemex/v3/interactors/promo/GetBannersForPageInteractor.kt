/*
 * Fetches banners from a new Api instance for the given string and maps every returned DTO to a
 * ShortBannerItem, keeping list order.
 */
package com.talnemex.v3.interactors.promo

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.ShortBannerItem

class GetBannersForPageInteractor : SingleInteractor<List<ShortBannerItem>, String> {
    override fun interact(params: String) = Api().getAllBanners(params)
            .map { it.map(ShortBannerItem.Companion::fromDto) }
}
