/*
 * The presenter receives each edit of the code text and activation requests; the view renders a
 * PromoState wrapped for offline or loading cases and opens a code's products.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.PromoCodeItem

object PromoCodePage {
    interface View {
        fun showState(state: MayOfflineOrLoading<PromoState>)
        fun goToPromoProducts(code: PromoCodeItem)
    }

    interface Presenter {
        fun onPromoCodeChanged(code: String)
        fun activatePromo()
    }

    /**
     * The defaults describe an empty, error-free code that cannot yet be activated.
     */
    data class PromoState(
            val promoCode: String = "",
            val error: Boolean = false,
            val activationAvailable: Boolean = false
    )
}
