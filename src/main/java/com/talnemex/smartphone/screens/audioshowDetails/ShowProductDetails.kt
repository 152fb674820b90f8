/*
 * Presenter extension that opens the product purchase flow by product id, inside the security PIN
 * check.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.ProductItem

private suspend fun AudioshowDetailsPresenter.showProductDetails(product: ProductItem) {
    pinCodeInputHelper.requestPinIfRequiredForSecurity {
        withView { router.showProductPurchaseFlow(product.id) }
    }
}
