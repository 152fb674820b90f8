/*
 * Presenter that feeds featured product states to the view while the view is attached. It wraps
 * GetAllFeaturedProducts in an offline-aware interactor whose empty state is an empty list, and
 * the view reads each state's offline flag.
 */
package com.talnemex.smartphone.screens.featuredProducts

import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.featuredProducts.GetAllFeaturedProducts
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.interactors.offline.InterruptObservingWhenOfflineInteractor

class FeaturedProductsPagePresenter : MvpPresenter<FeaturedProductsPageView>() {
    val interactor = InterruptObservingWhenOfflineInteractor(
            mainInteractor = GetAllFeaturedProducts(),
            emptyState = emptyList<FeaturedProductItem>()
    )
    override fun onViewAttached() {
        super.onViewAttached()
        // Each value the task emits goes straight to the view's showState, with no filtering or
        // mapping on the way.
        runWhileViewAttached(interactor.toTask { products ->
            withView { it.showState(products) }
        })
    }
}
