/*
 * Shows featured products as a paged list. The stock ItemsListPresenter gets the featured-products
 * interactor and a default PaginationParams, and feeds an ItemsListView on the simple list layout.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.interactors.products.GetFeaturedProducts
import com.talnemex.v3.items.params.PaginationParams
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ItemsListPresenter
import com.talnemex.v3.view.ItemsListView

/**
 * The products on offer, paged: full items where a banner can be built, compact ones otherwise.
 */
class FeaturedProductsPageFragment : PageMvpFragment<ItemsListPresenter, ItemsListView>() {
    override val layoutRes = R.layout.fragment_simple_list

    /**
     * Configured inside apply so the interactor is set before the presenter is returned to
     * MvpFragment.
     */
    override fun createMvpPresenter() = ItemsListPresenter().apply {
        setItemsChunkInteractor(GetFeaturedProducts(), PaginationParams())
    }

    /**
     * No onCreate override: the title comes only from an "item" argument, and the back button
     * stays hidden by default.
     */
    override fun createMvpView(view: View, activity: FragmentActivity) = ItemsListView(
            view.findViewById(R.id.grid),
            view.findViewById(R.id.loadingIndicator),
            view.findViewById(R.id.offlineLabel),
            RouterImpl(activity),
            view.findViewById(R.id.emptyLabel)
    )
}
