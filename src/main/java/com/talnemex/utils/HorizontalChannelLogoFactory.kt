/*
 * Creates a ChannelLogoHorizontalViewHolder for a view; its click handler reaches the router
 * through this factory's parent field.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.ChannelLogoHorizontalViewHolder

internal class HorizontalChannelLogoFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> ChannelLogoHorizontalViewHolder {
    override fun invoke(receiver: Unit, view: View): ChannelLogoHorizontalViewHolder =
        ChannelLogoHorizontalViewHolder(view, HorizontalChannelLogoClick(this))
}
