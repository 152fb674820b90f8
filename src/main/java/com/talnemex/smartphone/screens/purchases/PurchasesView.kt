/*
 * Renders the purchases screen from list states by toggling a loading indicator, an offline label
 * and an optional empty label, and by feeding rows to a diff adapter. User actions such as toolbar
 * navigation, reaching the list end and row clicks either finish the activity or go to the
 * presenter when one is attached.
 */
package com.talnemex.smartphone.screens.purchases

import android.app.Activity
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.features.purchases.Purchase
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.recyclerview.addOnEndReachedListener
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.LoadingItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.AppCompatProgressBar

class PurchasesView(
    inflater: RootViewInflater,
    override val router: Router,
    activity: Activity
) : MvpView<PurchasesContract.Presenter>(), PurchasesContract.View {
    private val view = inflater.inflateRootView(R.layout.activity_purchases)

    private val loadingIndicator: AppCompatProgressBar = view.findViewById(R.id.loadingIndicator)
    private val offlineLabel: TextView = view.findViewById(R.id.offlineLabel)
    /**
     * The field is nullable because findViewById returns null when the layout has no such id, and
     * renderState then skips the empty label.
     */
    private val emptyLabel: TextView? = view.findViewById(R.id.emptyLabel)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    private val list: RecyclerView = view.findViewById(R.id.list)

    /**
     * Each item type maps to its own layout: LoadingItem rows use a StubViewHolder, and Purchase
     * rows bind through PurchaseViewHolder with the click forwarder.
     */
    private val adapter = DiffAdapter.create {
        register<LoadingItem>(R.layout.item_loading) { _, it -> StubViewHolder(it) }
        register<Purchase>(R.layout.item_purchase) { _, it -> PurchaseViewHolder(it, ::onPurchaseClick) }
    }

    init {
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
        list.addOnEndReachedListener {
            // The presenter is null while none is attached, and end-of-list events are dropped
            // during that time.
            presenter?.onScrollNearEnd()
        }
    }

    private fun onPurchaseClick(purchase: Purchase) {
        presenter?.onPurchaseClick(purchase)
    }

    override fun renderState(state: MayOfflineState<ItemsListState<Purchase>>) {
        val isEmpty = state.state.items.isEmpty()
        val isOffline = state.isOffline
        val isLoading = state.state.isLoading

        // The full-screen indicators appear only when the list is empty. Loading while online
        // shows the spinner, offline shows the offline label, and a list that is neither loading
        // nor offline shows the empty label. For example, offline and loading with no items shows
        // only the offline label.
        loadingIndicator.setVisible(isLoading && !isOffline && isEmpty)
        offlineLabel.setVisible(isOffline && isEmpty)
        emptyLabel?.setVisible(!isOffline && !isLoading && isEmpty)

        // When items are already shown, loading appends a LoadingItem as a footer row instead of
        // the full-screen spinner; for example, 20 items while loading become 21 rows.
        adapter.showItems(if (state.state.isLoading && state.state.items.isNotEmpty()) {
            state.state.items + LoadingItem
        } else {
            state.state.items
        })

        // The adapter is attached on the first render only, so later renders update rows through
        // the diff adapter without resetting the list.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
    }
}
