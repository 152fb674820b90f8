/*
 * The view shows products for one promo code, with the product list wrapped for offline or loading
 * states.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem

object PromoProductsPage {
    interface View {
        fun showState(promoCode: PromoCodeItem, products: MayOfflineOrLoading<List<ProductItem>>)
    }

    interface Presenter {
    }
}
