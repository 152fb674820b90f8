/*
 * Creates tournament table header view holders whose click opens the single-table stage screen
 * through the router.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TournamentTableBlockHeaderViewHolder

internal fun TournamentTableHeaderHolderFactory(router: Router) = { _: Unit, it: View -> TournamentTableBlockHeaderViewHolder(it, SingleTableStageClick(router)) }
