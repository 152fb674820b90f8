/*
 * Binds the related-content views found in rootView: a list of channels, catch-up events and
 * series episodes, plus a next-episode card. renderState stores each new state, marks the entry
 * whose id equals currentItemId, sends the list to a diff adapter, fills the card and reports
 * availability flags to the player controller. Row clicks, card clicks and the player's
 * next/previous commands all end in the three click lambdas. The next/previous path reads
 * lastState, so it acts on whatever renderState stored most recently. Scrolling near the list end
 * asks the presenter for more items.
 */
package com.talnemex.v3.view

import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.addOnEndReachedListener
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.RelatedContent
import com.talnemex.v3.items.EpisodeInSeriesItem
import com.talnemex.v3.items.ItemWithSelection
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.viewholders.RelatedChannelViewHolder
import com.talnemex.v3.viewholders.RelatedEpisodeViewHolder
import com.talnemex.v3.viewholders.RelatedEventViewHolder
import com.talnemex.viewmodel.player.PlayerController
import com.talnemex.widgets.BaseImageView
import rx.functions.Action0

class RelatedContentView(
        rootView: View,
        private val playerController: PlayerController,
        private val onChannelClick: (ShortChannelItem) -> Unit,
        private val onEventClick: (ProgramEventItem) -> Unit,
        private val onEpisodeClick: (ShortEpisodeItem) -> Unit
) : MvpView<RelatedContent.Presenter>(), RelatedContent.View {
    private val nextEpisodePreview: BaseImageView = rootView.findViewById(R.id.nextEpisodePreview)
    private val nextEpisodeTitle: TextView = rootView.findViewById(R.id.nextEpisodeTitle)
    private val nextEpisodeSubtitle: TextView = rootView.findViewById(R.id.nextEpisodeSubtitle)
    private val nextEpisodeLayout: LinearLayout = rootView.findViewById(R.id.nextEpisodeLayout)

    private val relatedContentList: RecyclerView = rootView.findViewById(R.id.relatedContentList)

    /**
     * Each registration matches an ItemWithSelection by the class of its wrapped item, so the
     * three item kinds get separate layouts and holders.
     */
    private val adapter = DiffAdapter.create {
        registerSelectable<EpisodeInSeriesItem>(R.layout.item_related_episode) {
            RelatedEpisodeViewHolder(it, onEpisodeClick)
        }
        registerSelectable<OnAirChannelItem>(R.layout.item_related_channel) {
            // The holder's callback hands over the item, and only its channel field is passed on.
            RelatedChannelViewHolder(it) { onChannelClick(it.channel) }
        }
        registerSelectable<ProgramEventItem>(R.layout.item_related_catchup) {
            RelatedEventViewHolder(it, onEventClick)
        }
    }

    // Registers a holder for ItemWithSelection whose wrapped item is exactly of class T
    private inline fun <reified T : WithId> DiffAdapterFactory.Builder<Unit>.registerSelectable(
            @LayoutRes layoutRes: Int,
            noinline createHolder: (View) -> TypedViewHolder<ItemWithSelection<T>>
    ) = registerGeneric<ItemWithSelection<T>, T>(
            layoutRes = layoutRes,
            getGenericField = { it.item },
            createHolder = { _, it -> createHolder(it) }
    )

    /**
     * Holds a default State until the first renderState call; the card click and next/previous
     * switching both read it.
     */
    private var lastState: RelatedContent.State = RelatedContent.State()

    init {
        // lastState is read when the click happens, so the card always opens the latest
        // nextEpisode, and does nothing while it is null.
        nextEpisodeLayout.setOnClickListener { lastState.nextEpisode?.let(onEpisodeClick) }
        relatedContentList.layoutManager = LinearLayoutManager(relatedContentList.context)
        relatedContentList.adapter = adapter
        relatedContentList.addOnEndReachedListener { presenter?.onRelatedScrollNearToEnd() }
        playerController.content.setSwitchToNextContent(Action0 { switchToContentWithIndexOffset(1) })
        playerController.content.setSwitchToPreviousContent(Action0 { switchToContentWithIndexOffset(-1) })
    }

    private fun switchToContentWithIndexOffset(indexOffset: Int) {
        with(lastState) {
            // indexOfFirst returns -1 when no item matches, so an offset of 1 lands on index 0 and
            // an offset of -1 gives -2, which wraps to the last item.
            val index = items.indexOfFirst { it.id == currentItemId }.plus(indexOffset)
            // Wrap around at both ends of the list
            val newIndex = when {
                index < 0 -> items.size - 1
                index >= items.size -> 0
                else -> index
            }
            // On an empty list, newIndex is 0 or -1 and getOrNull returns null, so no callback
            // runs; items of any other type are also ignored.
            val newContent = items.getOrNull(newIndex)
            when (newContent) {
                is OnAirChannelItem -> onChannelClick(newContent.channel)
                is ProgramEventItem -> onEventClick(newContent)
                is ShortEpisodeItem -> onEpisodeClick(newContent)
            }
        }
    }

    override fun renderState(state: RelatedContent.State) {
        lastState = state
        adapter.showItems(state.items.map { ItemWithSelection(it, it.identity.id == state.currentItemId) })
        // When nextEpisode is null the card's views keep their previous content, because nothing
        // here clears or hides them.
        state.nextEpisode?.let {
            nextEpisodePreview.setImageEntity(it.preview)
            nextEpisodeTitle.text = it.name
            nextEpisodeSubtitle.text = it.numberLabel(nextEpisodeSubtitle.context)
        }

        // nextEpisodeAvailable follows whether a next episode exists, and relatedContentAvailable
        // follows whether the list is non-empty.
        playerController.content.apply {
            nextEpisodeAvailable.set(state.nextEpisode != null)
            relatedContentAvailable.set(state.items.isNotEmpty())
        }
    }
}
