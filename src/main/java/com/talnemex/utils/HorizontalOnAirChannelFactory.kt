/*
 * Creates an OnAirChannelViewHolder for a view, wiring its clicks to a HorizontalOnAirChannelClick
 * that holds this factory.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.OnAirChannelViewHolder

internal class HorizontalOnAirChannelFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> OnAirChannelViewHolder {
    override fun invoke(receiver: Unit, view: View): OnAirChannelViewHolder =
        OnAirChannelViewHolder(view, HorizontalOnAirChannelClick(this))
}
