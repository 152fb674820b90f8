/*
 * Creates segment view holders whose more-click opens collection details; the Unit argument is
 * unused.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentViewHolder

internal fun CollectionSegmentHolderFactory(router: Router) = { _: Unit, it: View -> SegmentViewHolder(it, router, onMoreClick = CollectionSegmentClick(router)) }
