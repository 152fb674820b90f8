/*
 * Creates news header view holders whose header click opens collection details through the router.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.NewsHeaderViewHolder

internal fun NewsHeaderHolderFactory(router: Router) = { _: Unit, it: View -> NewsHeaderViewHolder(it, ShortCollectionHeaderClick(router)) }
