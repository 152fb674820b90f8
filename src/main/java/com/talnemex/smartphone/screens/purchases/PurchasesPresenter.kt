/*
 * Drives the purchases list by wrapping a paginated purchases interactor in an offline-aware
 * interactor and rendering its states while a view is attached. Scrolling near the end is sent
 * straight to the inner interactor, and clicks open the player for the purchase's content.
 */
package com.talnemex.smartphone.screens.purchases

import com.talnemex.features.purchases.GetPurchasesListInteractor
import com.talnemex.features.purchases.Purchase
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.interactors.offline.InterruptObservingWhenOfflineInteractor
import com.talnemex.v3.items.params.PaginationParams

class PurchasesPresenter : MvpPresenter<PurchasesContract.View>(), PurchasesContract.Presenter {
    private val itemsListInteractor = ObserveItemsListStateInteractor(GetPurchasesListInteractor, PaginationParams())
    /**
     * The wrapper is given an empty list state as its starting value.
     */
    private val interactor = InterruptObservingWhenOfflineInteractor(itemsListInteractor, ItemsListState.empty())

    override fun onViewAttached() {
        super.onViewAttached()

        // The task is tied to the attached period through runWhileViewAttached, and each emitted
        // state is passed to renderState on the current view.
        runWhileViewAttached(interactor.toTask {
            withView { _ -> renderState(it) }
        })
    }

    override fun onScrollNearEnd() {
        itemsListInteractor.handleScrollNearToEnd()
    }

    override fun onPurchaseClick(item: Purchase) {
        withView { router.showPlayer(item.content.contentIdentity) }
    }
}
