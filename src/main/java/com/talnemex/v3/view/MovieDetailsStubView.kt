/*
 * Shows the details of a movie stub: the preview image, the name as the toolbar and activity
 * title, and a two-row list built from the same state. Rows are a header and a footer rendered by
 * a DiffAdapter; the header's bookmark buttons call the presenter, and the footer's trailer action
 * opens the player through the router.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import com.talnemex.difflist.DiffAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.MovieDetailsStub
import com.talnemex.v3.holders.StubDetailsHolder
import com.talnemex.v3.items.MovieDetailsFooterItem
import com.talnemex.v3.items.MovieDetailsHeaderItem
import com.talnemex.v3.items.MovieDetailsStubItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.MovieDetailsFooterViewHolder
import com.talnemex.v3.viewholders.MovieDetailsHeaderViewHolder

class MovieDetailsStubView(
        private val holder: StubDetailsHolder,
        private val router: Router)
    : MvpView<MovieDetailsStub.Presenter>(), MovieDetailsStub.View {

    /**
     * Each item type is bound to its layout and view holder; presenter is looked up when clicked,
     * so a click with no presenter attached does nothing.
     */
    private val adapter = DiffAdapter.create {
        register<MovieDetailsHeaderItem, MovieDetailsHeaderViewHolder>(R.layout.item_vod_details_header,
                {
                    MovieDetailsHeaderViewHolder(it,
                            { presenter?.addToBookmarks() },
                            { presenter?.removeFromBookmarks() }
                    )
                })
        register<MovieDetailsFooterItem, MovieDetailsFooterViewHolder>(R.layout.item_movie_details_footer, {
            MovieDetailsFooterViewHolder(it) { trailer -> router.showTrailerPlayer(trailer) }
        })
    }

    init {
        // The list needs a layout manager before it can lay out any rows.
        holder.list.layoutManager = LinearLayoutManager(holder.list.context)
        holder.list.adapter = adapter
    }

    override fun renderState(state: MovieDetailsStubItem) {
        with(holder) {
            preview.setImageEntity(state.info.preview)
            toolbar.title = state.info.name
            holder.activity.title = state.info.name
        }
        // The list always holds exactly two rows: the header gets the whole state, the footer only
        // its info.
        adapter.showItems(listOf(
                MovieDetailsHeaderItem(state),
                MovieDetailsFooterItem(state.info)
        ))
    }
}
