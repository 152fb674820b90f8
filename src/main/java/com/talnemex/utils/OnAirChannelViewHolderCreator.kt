/*
 * Builds on-air channel view holders, each given a ShortChannelClickListener that uses this
 * creator's parent grid router to open channel details.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.OnAirChannelViewHolder

class OnAirChannelViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, OnAirChannelViewHolder> {
    override operator fun invoke(receiver: Unit, view: View): OnAirChannelViewHolder {
        return OnAirChannelViewHolder(view, ShortChannelClickListener(this))
    }
}
