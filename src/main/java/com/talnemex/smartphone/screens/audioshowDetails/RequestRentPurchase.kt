/*
 * Presenter extension that asks the router to show rents for the content and plan, inside the
 * presenter's security PIN check.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

private suspend fun AudioshowDetailsPresenter.requestRentPurchase(contentToPurchase: ContentToPurchase, rent: PaymentPlan.RentPlan) {
    pinCodeInputHelper.requestPinIfRequiredForSecurity {
        withView { router.showRentsByContent(contentToPurchase, rent) }
    }
}
