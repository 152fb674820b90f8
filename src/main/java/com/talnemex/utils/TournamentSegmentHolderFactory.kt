/*
 * Creates segment view holders whose more-click opens the tournament group table for that
 * segment's stage.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentViewHolder

internal fun TournamentSegmentHolderFactory(router: Router) = { _: Unit, it: View -> SegmentViewHolder(it, router, onMoreClick = TournamentGroupsClick(router)) }
