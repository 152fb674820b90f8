/*
 * Renders the product description screen: it inflates the product details layout, fills a list
 * through a DiffAdapter that maps description items and content segments to their holders, and
 * switches between a banner app bar and a plain toolbar. Callers build a State and pass it to
 * renderState, which sets both toolbar titles, shows the banner when one is present, and hands the
 * description and then the segments to the adapter.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.holders.FeaturedProductBannerHolder
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentViewHolder

class ProductDescriptionView(
    inflater: RootViewInflater,
    activity: Activity,
    private val router: Router
) : MvpView<ProductDescriptionPresenter>() {

    data class State(
        val description: FeaturedProductDescriptionItem,
        val banner: FeaturedProductBannerItem?,
        val content: List<ContentByProductSegment>
    )

    /**
     * Property initializers run in declaration order, so the root view must be inflated here
     * before the findViewById fields below.
     */
    private val view = inflater.inflateRootView(R.layout.activity_product_details)

    private val list: RecyclerView = view.findViewById(R.id.list)

    private val toolbarForBanner: Toolbar = view.findViewById(R.id.toolbarForBanner)
    private val toolbarNoBanner: Toolbar = view.findViewById(R.id.toolbarNoBanner)
    private val bannerRoot: FrameLayout = view.findViewById(R.id.bannerRoot)
    private val appBar: AppBarLayout = view.findViewById(R.id.appBar)
    /**
     * One holder wraps bannerRoot for the view's lifetime, and each render with a banner rebinds
     * it.
     */
    private val bannerHolder = FeaturedProductBannerHolder(bannerRoot)

    private val adapter: DiffAdapter = DiffAdapter.create {
        register<FeaturedProductDescriptionItem>(R.layout.item_featured_product_description_full) { _, view ->
            ProductDescriptionFullViewHolder(view)
        }
        /**
         * Tapping a segment's content routes to showProductContent through the shared router.
         */
        register<ContentByProductSegment>(R.layout.item_collection) { _, view ->
            SegmentViewHolder(view, router) { router.showProductContent(it) }
        }
    }

    init {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter

        // Both toolbars get the back handler because renderState may show either one.
        toolbarForBanner.setNavigationOnClickListener { activity.onBackPressed() }
        toolbarNoBanner.setNavigationOnClickListener { activity.onBackPressed() }
    }

    fun renderState(state: State) {
        toolbarForBanner.title = state.description.name
        toolbarNoBanner.title = state.description.name
        // With a null banner the holder keeps its old content, but hiding appBar keeps it off
        // screen.
        state.banner?.let { bannerHolder.show(it) }
        // The app bar with banner and the plain toolbar are mutually exclusive
        val hasBanner = state.banner != null
        appBar.setVisible(hasBanner)
        toolbarNoBanner.setVisible(!hasBanner)
        // The description always comes first, then the segments in their given order; for example,
        // two segments give three rows.
        adapter.showItems(listOfNotNull(state.description, *state.content.toTypedArray()))
    }
}
