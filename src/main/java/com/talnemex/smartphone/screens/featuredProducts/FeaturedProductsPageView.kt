/*
 * Renders the featured products list, picking a full or a compact row layout by item subtype, and
 * switches between a loading spinner and an offline message. showState receives each state from
 * the presenter. It decides both indicators from whether the list is empty and whether the state
 * is offline, then pushes the items into the diff adapter. Tapping a row of either kind opens the
 * same details route through the router.
 */
package com.talnemex.smartphone.screens.featuredProducts

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnemex.difflist.DiffAdapter
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.FeaturedProductCompactViewHolder
import com.talnemex.v3.viewholders.FeaturedProductViewHolder
import com.talnemex.widgets.AppCompatProgressBar
import android.widget.TextView

class FeaturedProductsPageView(
        view: View,
        router: Router
) : MvpView<FeaturedProductsPagePresenter>() {
    private val list = view.findViewById<RecyclerView>(R.id.list).apply {
        disableDefaultChangeAnimation()
        layoutManager = LinearLayoutManager(context)
    }

    private val loadingIndicator = view.findViewById<AppCompatProgressBar>(R.id.loadingIndicator)
    private val offlineLabel = view.findViewById<TextView>(R.id.offlineLabel)

    /**
     * Each item subtype, Full or Compact, is paired with its own layout and view holder, and both
     * forward the tapped item to the router.
     */
    private val adapter = DiffAdapter.create {
        register<FeaturedProductItem.Full>(R.layout.item_featured_product) {
            FeaturedProductViewHolder(it) { item ->
                router.showFeaturedProductDetailsInfo(item)
            }
        }
        register<FeaturedProductItem.Compact>(R.layout.item_featured_product_compact) {
            FeaturedProductCompactViewHolder(it) { item ->
                router.showFeaturedProductDetailsInfo(item)
            }
        }
    }

    fun showState(mayOfflineState: MayOfflineState<List<FeaturedProductItem>>) {
        val state = mayOfflineState.state
        val isEmpty = state.isEmpty()
        // An empty list means loading when online and the offline message when offline, so at most
        // one indicator shows at a time. Once items are present, both are hidden.
        loadingIndicator.setVisible(isEmpty && !mayOfflineState.isOffline)
        offlineLabel.setVisible(isEmpty && mayOfflineState.isOffline)
        adapter.showItems(state)
        // The adapter is attached the first time a state arrives and never reassigned after that,
        // so the list has no adapter before the first showState call.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
    }
}
