/*
 * Handles a banner click by asking the HorizontalCreator's router, through the factory, to open
 * that banner.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortBannerItem

internal class HorizontalBannerClick(private val parent: HorizontalBannerFactory) : (ShortBannerItem) -> Unit {
    override fun invoke(item: ShortBannerItem) {
        parent.parent.router.openBanner(item)
    }
}
