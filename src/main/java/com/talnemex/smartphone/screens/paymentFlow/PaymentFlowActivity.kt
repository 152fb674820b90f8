/*
 * Hosts the payment flow screens by mapping each `Page` action string to a factory that builds its
 * fragment. `createFragment` builds a new fragment on each call and returns null for any action
 * not in the map. `supportedActions` exposes the same keys so callers can check an action first.
 * Back presses go to the current fragment first when it implements `CanHandleBack`.
 */
package com.talnemex.smartphone.screens.paymentFlow

import androidx.fragment.app.Fragment
import com.talnemex.app.Page
import com.talnemex.smartphone.features.flow.FlowActivity
import com.talnemex.smartphone.screens.paymentMethodsCache.CashPaymentFragment
import com.talnemex.smartphone.screens.paymentMethodsExternal.ExternalPaymentFragment
import com.talnemex.smartphone.screens.paymentMethodsNewCard.NewCardPaymentFragment
import com.talnemex.smartphone.screens.productDetails.ProductDetailsFragment
import com.talnemex.smartphone.screens.productsSelection.DisableAdsFragment
import com.talnemex.smartphone.screens.productsSelection.ProductsByContentFragment
import com.talnemex.smartphone.screens.promoCode.PromoCodeFragment
import com.talnemex.smartphone.screens.promoCodeProducts.PromoProductsFragment
import com.talnemex.smartphone.screens.rentDetails.RentDetailsFragment
import com.talnemex.v3.utils.CanHandleBack

class PaymentFlowActivity : FlowActivity() {
    companion object {
        private val factories: Map<String, () -> Fragment> = mapOf(
            Page.PRODUCT_BY_CONTENT to { ProductsByContentFragment() },
            Page.PROMO_CODE to { PromoCodeFragment() },
            Page.PROMO_PRODUCTS to { PromoProductsFragment() },
            Page.DISABLE_ADS to { DisableAdsFragment() },
            Page.PRODUCT_PURCHASE_FLOW to { ProductDetailsFragment() },
            Page.PAYMENT_CASH to { CashPaymentFragment() },
            Page.PAYMENT_EXTERNAL to { ExternalPaymentFragment() },
            Page.PAYMENT_NEW_CARD to { NewCardPaymentFragment() },
            Page.RENT_DETAILS to { RentDetailsFragment() },
        )
        /**
         * A view of the map's keys, so it always matches the factories above.
         */
        val supportedActions = factories.keys
    }

    override fun createFragment(action: String) = factories[action]?.invoke()

    override fun onBackPressed() {
        val fragment = currentFragment()
        // The default back runs when the fragment is not a `CanHandleBack` or its
        // `handleBackPressed` returns false. True means the fragment consumed the press.
        if (fragment !is CanHandleBack || !fragment.handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
