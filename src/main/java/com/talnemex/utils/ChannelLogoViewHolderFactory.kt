/*
 * Creates ChannelLogoViewHolder instances whose callback opens channel details using the clicked
 * item's id.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.ChannelLogoViewHolder

class ChannelLogoViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> ChannelLogoViewHolder {
    override fun invoke(unit: Unit, view: View): ChannelLogoViewHolder =
            ChannelLogoViewHolder(view) { item -> setup.router.showChannelDetails(item.id) }
}
