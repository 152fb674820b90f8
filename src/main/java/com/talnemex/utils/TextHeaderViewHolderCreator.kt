/*
 * Singleton factory that wraps a view in a TextHeaderViewHolder and discards the Unit argument.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.TextHeaderViewHolder

object TextHeaderViewHolderCreator : Function2<Unit, View, TextHeaderViewHolder> by {
    _: Unit, it: View ->  TextHeaderViewHolder(it)
}
