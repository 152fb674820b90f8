/*
 * Shows the payment item given at construction on the view as soon as a view attaches; nothing is
 * loaded or stored.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.ExternalPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem

class ExternalPaymentPresenter(val payment: IndirectPaymentItem) :
    MvpPresenter<ExternalPayment.View>(), ExternalPayment.Presenter {
    override fun onViewAttached() {
        super.onViewAttached()
        view?.showPayment(payment)
    }
}
