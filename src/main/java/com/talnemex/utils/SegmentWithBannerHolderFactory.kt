/*
 * Creates banner segment view holders, given the router and a click that opens the short
 * collection's details.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentWithBannerViewHolder

internal fun SegmentWithBannerHolderFactory(router: Router) = { _: Unit, it: View -> SegmentWithBannerViewHolder(it, router, ShortCollectionClick(router)) }
