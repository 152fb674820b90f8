/*
 * Shows instructions for an indirect payment, using the payment's URL, each time a view attaches,
 * with a child presenter bound to the view's connection.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.CashPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem

class CashPaymentPresenter(val payment: IndirectPaymentItem) : CashPayment.Presenter,
    MvpPresenter<CashPayment.View>()
{
    val connection: ConnectionPresenter = bindChildTo(ConnectionPresenter()) { it.connection }

    override fun onViewAttached()
    {
        super.onViewAttached()
        view?.showInstructions(payment.paymentUrl)
    }
}
