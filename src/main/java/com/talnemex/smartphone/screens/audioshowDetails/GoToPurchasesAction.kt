/*
 * View callback that opens the router's rent screen for the stored content, passing the EST rent
 * plan type rather than TVOD.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

class GoToPurchasesAction(
    private val purchase: ContentToPurchase
) : (AudioshowDetailsContract.View) -> Unit {
    override fun invoke(view: AudioshowDetailsContract.View) =
        view.router.showRentsByContent(purchase, PaymentPlan.RentPlan.Type.EST)
}
