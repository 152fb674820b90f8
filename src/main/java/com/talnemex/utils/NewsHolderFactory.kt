/*
 * Creates news view holders whose item click opens that news item.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.NewsViewHolder

internal fun NewsHolderFactory(router: Router) = { _: Unit, it: View -> NewsViewHolder(it, NewsClick(router)) }
