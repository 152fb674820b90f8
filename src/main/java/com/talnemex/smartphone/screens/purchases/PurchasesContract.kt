/*
 * Defines the screen's MVP pair: the presenter takes scroll and click events, and the view renders
 * list states that may be offline and exposes a router.
 */
package com.talnemex.smartphone.screens.purchases

import com.talnemex.features.purchases.Purchase
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.navigation.Router

object PurchasesContract {
    interface Presenter {
        fun onScrollNearEnd()
        fun onPurchaseClick(item: Purchase)
    }

    interface View {
        val router: Router

        fun renderState(state: MayOfflineState<ItemsListState<Purchase>>)
    }
}
