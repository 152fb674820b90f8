/*
 * Inflates the content stub layout and builds a toolbar, a preview image, and header and footer
 * holders, both inflated into the same infoContainer. The header's bookmark actions call back into
 * the presenter, and the footer opens trailers through the router. renderState pushes one
 * MovieDetailsStubItem into all four parts.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.view.inflateAndAttach
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.holders.VodDetailsHeaderHolder
import com.talnemex.v3.items.MovieDetailsStubItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.MovieDetailsFooterHolder
import com.talnemex.widgets.BaseImageView

class MovieDetailsStubView(inflater: RootViewInflater,
                           private val router: Router,
                           private val activity: Activity)
    : MvpView<MovieDetailsStub.Presenter>(),
        MovieDetailsStub.View
{

    private val view = inflater.inflateRootView(R.layout.screen_content_stub)

    private val preview = view.findViewById<BaseImageView>(R.id.preview)
    private val toolbar = view.findViewById<Toolbar>(R.id.toolbarNoActionBar)

    // The bookmark lambdas use presenter?, so taps are ignored while no presenter is set.
    private val header = view.findViewById<LinearLayout>(R.id.infoContainer).let {
        VodDetailsHeaderHolder(
            view = it.inflateAndAttach(R.layout.item_vod_details_header),
            addToBookmarksAction = { presenter?.addToBookmarks() },
            removeFromBookmarksAction = { presenter?.removeFromBookmarks() }
        )
    }

    // Attached to the same infoContainer as the header, which is built just before it.
    private val footer = view.findViewById<LinearLayout>(R.id.infoContainer).let {
        MovieDetailsFooterHolder(
            it.inflateAndAttach(R.layout.item_movie_details_footer),
            router::showTrailerPlayer
        )
    }

    init {
        // Toolbar navigation closes the activity passed to the constructor rather than going
        // through the router.
        toolbar.setNavigationOnClickListener {
            activity.finishSafe()
        }
    }

    override fun renderState(state: MovieDetailsStubItem) {
        preview.setImageEntity(state.info.preview)
        toolbar.title = state.info.name

        header.update(
            item = state.info,
            isVod = true,
            isInBookmarks = state.favorite ?: false
        )
        footer.update(state.info)
    }
}
