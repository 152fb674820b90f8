/*
 * Creates segment view holders whose more-click routes by short segment type to favorites or watch
 * history.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentViewHolder

internal fun ShortSegmentHolderFactory(router: Router) = { _: Unit, it: View -> SegmentViewHolder(it, router, onMoreClick = ShortSegmentClick(router)) }
