/*
 * Creates a BannerViewHolder for a view, with a HorizontalBannerClick bound to this factory; the
 * Unit receiver goes unused.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.BannerViewHolder

internal class HorizontalBannerFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> BannerViewHolder {
    override fun invoke(receiver: Unit, view: View): BannerViewHolder =
        BannerViewHolder(view, HorizontalBannerClick(this))
}
