/*
 * Drives a promo code entry page. The entered code is held locally, and each assignment to the
 * observable state pushes that state to the view. Typing replaces the state only when the code
 * really changes. Activation first shows loading, then either an error state or the checked
 * result, and an available code also moves on to its products page. On reattach the current state
 * is shown again, because the observer fires only when the state is assigned.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.PromoCodePage
import com.talnemex.v3.interactors.products.CheckPromoCodeInteractor
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.PromoCodeItem
import kotlin.properties.Delegates

class PromoCodePagePresenter(promoCode: String = "") : MvpPresenter<PromoCodePage.View>(), PromoCodePage.Presenter {
    private var promoCode = promoCode
    private val checkPromo = CheckPromoCodeInteractor()

    private var state: MayOfflineOrLoading<PromoCodePage.PromoState> by Delegates.observable(MayOfflineOrLoading.content(PromoCodePage.PromoState(promoCode, false, codeIsValid(promoCode)))) { _, _, newValue ->
        view?.showState(newValue)
    }

    override fun onViewAttached() {
        super.onViewAttached()

        view?.showState(state)
    }

    override fun activatePromo() {
        state = MayOfflineOrLoading.Loading()

        runWhileViewAttached(checkPromo.toTask(promoCode,
                onError = {
                    state = MayOfflineOrLoading.content(PromoCodePage.PromoState(promoCode, true))
                },
                onSuccess = { promoCodeData ->
                    state = MayOfflineOrLoading.content(PromoCodePage.PromoState(promoCode, !promoCodeData.available, true))

                    if (promoCodeData.available)
                        view?.goToPromoProducts(PromoCodeItem.fromData(promoCode, promoCodeData))
                }
        ))
    }

    override fun onPromoCodeChanged(code: String) {
        if (promoCode != code) {
            promoCode = code
            state = MayOfflineOrLoading.content(PromoCodePage.PromoState(promoCode, false, codeIsValid(code)))
        }
    }

    /**
     * An empty code counts as invalid, and no other check is made here.
     */
    private fun codeIsValid(code: String) = code.isNotEmpty()
}
