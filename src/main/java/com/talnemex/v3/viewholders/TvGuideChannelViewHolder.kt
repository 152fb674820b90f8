/*
 * Shows one TV guide channel: a favourite badge, the channel logo and a horizontal list of the
 * channel's program events. Showing the events, including the loading and unavailable states, is
 * left to a TvGuideChannelHolder. That holder is built once per view holder and receives the event
 * width and the event row registration. Channel clicks, event clicks and event selection go back
 * to the three callbacks given to the constructor.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.tv.guide.core.data.TvGuideChannel
import com.talnemex.tv.guide.smartphone.TvGuideChannelHolder
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.AspectFrameLayout
import com.talnemex.widgets.BaseImageView

class TvGuideChannelViewHolder(
        itemView: View,
        onChannelClick: (ShortChannelItem) -> Unit,
        onEventClick: (ProgramEventItem) -> Unit,
        onEventSelected: (ProgramEventItem) -> Unit
) : TypedViewHolder<TvGuideChannel<ShortChannelItem, ProgramEventItem>>(itemView) {
    private val favoriteLabel = itemView.findViewById<ImageView>(R.id.favoriteLabel)
    private val favoriteLabelBackground = itemView.findViewById<ImageView>(R.id.favoriteLabelBackground)
    private val logo = itemView.findViewById<BaseImageView>(R.id.logo)
    private val logoLayout = itemView.findViewById<AspectFrameLayout>(R.id.logoLayout)

    /**
     * Width in pixels of one event cell, read from a dimension resource and passed to the events
     * holder. It is public, so code outside this class can read it too.
     */
    val eventItemWidth = resources.getDimensionPixelSize(R.dimen.tv_grid_event_width)

    /**
     * ProgramEventItem rows in the events list are registered with TvGuideEventViewHolder, so a
     * tap on an event reaches onEventClick.
     */
    private val holder = TvGuideChannelHolder<ShortChannelItem, ProgramEventItem>(
            loading = itemView.findViewById(R.id.loading),
            unavailable = itemView.findViewById(R.id.unavailable),
            eventsList = itemView.findViewById(R.id.eventsList),
            onEventSelected = onEventSelected,
            eventItemWidth = eventItemWidth,
            registerViewHolder = {
                register(
                        clazz = ProgramEventItem::class.java,
                        layoutRes = R.layout.item_tv_guide_event,
                        createHolder = { _, it -> TvGuideEventViewHolder(it, onEventClick) }
                )
            }
    )

    init {
        // A tap on the logo area passes the channel bound last. Nothing happens before the first
        // bind.
        logoLayout.setOnClickListener { item?.channel?.let(onChannelClick) }
    }

    override fun bind(item: TvGuideChannel<ShortChannelItem, ProgramEventItem>) {
        // The badge and its background share the favourite flag, so they always show or hide
        // together.
        favoriteLabel.setVisible(item.channel.favorite)
        favoriteLabelBackground.setVisible(item.channel.favorite)
        logo.setImageEntity(item.channel.icon)
        // Hands the whole channel to the events holder, which decides what the events area shows.
        holder.show(item)
    }
}
