/*
 * Singleton factory that delegates to a lambda which wraps a view in a
 * ContinueWatchingHeaderViewHolder and ignores the Unit argument.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.ContinueWatchingHeaderViewHolder

object ContinueWatchingHeaderViewHolderCreator : Function2<Unit, View, ContinueWatchingHeaderViewHolder>
by { _: Unit, it: View -> ContinueWatchingHeaderViewHolder(it) }
