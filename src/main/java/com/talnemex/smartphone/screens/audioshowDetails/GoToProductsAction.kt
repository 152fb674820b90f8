/*
 * View callback that opens the router's product list for the content it was built with.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.ContentToPurchase

class GoToProductsAction(
    private val purchase: ContentToPurchase
) : (AudioshowDetailsContract.View) -> Unit {
    override fun invoke(view: AudioshowDetailsContract.View) =
        view.router.showProductsByContent(purchase)
}
