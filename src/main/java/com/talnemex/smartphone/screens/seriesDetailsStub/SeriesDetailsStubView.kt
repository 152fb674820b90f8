/*
 * Builds the series stub screen from one layout, which holds a preview image, a toolbar, and
 * header and footer holders inflated into infoContainer. renderState then fills all of them from
 * one BaseVodInfo. The footer's trailer action is passed to router.showTrailerPlayer.
 */
package com.talnemex.smartphone.screens.seriesDetailsStub

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.holders.SeriesDetailsFooterHolder
import com.talnemex.v3.holders.VodDetailsHeaderHolder
import com.talnemex.v3.items.BaseVodInfo
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.BaseImageView

class SeriesDetailsStubView(inflater: RootViewInflater, private val router: Router, private val activity: Activity) :
    MvpView<SeriesDetailsStub.Presenter>(), SeriesDetailsStub.View {
    private val view = inflater.inflateRootView(R.layout.screen_content_stub)
    private val header = VodDetailsHeaderHolder(view.findViewById<LinearLayout>(R.id.infoContainer).inflateAndAttach(R.layout.item_vod_details_header))
    /**
     * The header and footer each look up infoContainer and add their own inflated layout to it.
     */
    private val footer = SeriesDetailsFooterHolder(view.findViewById<LinearLayout>(R.id.infoContainer).inflateAndAttach(R.layout.item_series_details_footer), router::showTrailerPlayer, false)

    init {
        // Toolbar navigation finishes the activity directly rather than going through the router.
        view.findViewById<Toolbar>(R.id.toolbarNoActionBar).setNavigationOnClickListener { activity.finishSafe() }
    }

    /**
     * Every call sets the preview, the toolbar title, the header and the footer from the same
     * state object.
     */
    override fun renderState(state: BaseVodInfo) {
        view.findViewById<BaseImageView>(R.id.preview).setImageEntity(state.preview)
        view.findViewById<Toolbar>(R.id.toolbarNoActionBar).title = state.name
        header.update(state)
        footer.update(state)
    }
}
