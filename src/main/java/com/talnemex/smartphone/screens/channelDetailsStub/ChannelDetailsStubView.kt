/*
 * Builds the channel stub layout by inflating the root view and attaching header and footer
 * holders into its info container. On each renderState it redraws the preview, title, header and
 * footer. Header favorite clicks call the presenter, and toolbar navigation finishes the activity.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import android.app.Activity
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.holders.ChannelDetailsFooterHolder
import com.talnemex.v3.holders.ChannelDetailsHeaderHolder
import com.talnemex.v3.items.ChannelDetailsStubItem
import kotlinx.android.synthetic.main.screen_content_stub.view.*

class ChannelDetailsStubView(
        inflater: RootViewInflater,
        private val activity: Activity
) : MvpView<ChannelDetailsStub.Presenter>(), ChannelDetailsStub.View {

    // This must be initialised before header and footer, because both inflate into its
    // infoContainer.
    private val view = inflater.inflateRootView(R.layout.screen_content_stub)

    // With presenter?., favorite clicks do nothing while no presenter is bound.
    private val header = ChannelDetailsHeaderHolder(
            view.infoContainer.inflateAndAttach(R.layout.item_channel_details_header),
            { presenter?.addToFavorites() },
            { presenter?.removeFromFavorites() })

    private val footer = ChannelDetailsFooterHolder(
            view.infoContainer.inflateAndAttach(R.layout.item_channel_details_footer),
            false)

    init {
        view.toolbarNoActionBar.setNavigationOnClickListener {
            activity.finishSafe()
        }
    }

    // Each call overwrites every field from the new item. The favorite flag goes to the header so
    // its toggle matches the current state.
    override fun renderState(state: ChannelDetailsStubItem) {
        view.preview.setImageEntity(state.info.preview)
        view.toolbarNoActionBar.title = state.info.name
        header.update(state.info, state.favorite)
        footer.update(state.info)
    }
}
