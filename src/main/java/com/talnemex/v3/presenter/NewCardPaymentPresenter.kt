/*
 * Drives a new-card payment screen from messages posted by an embedded web form. The "event" field
 * of each JSON message is parsed into a status, shown on the view and kept as lastStatus. The
 * first change into COMPLETED notifies CardsManager, schedules the payment flow to close after
 * five seconds and registers the payment id with ExternalPendingsManager. On attach, the view gets
 * the payment and the last known status, so a reattached view shows where the flow stood.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.LogTv
import com.talnemex.v3.contract.NewCardPayment
import com.talnemex.v3.entities.CardsManager
import com.talnemex.v3.entities.payments.pendings.ExternalPendingsManager
import com.talnemex.v3.interactors.utils.DelayInteractor
import com.talnemex.v3.items.NewCardPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class NewCardPaymentPresenter(val payment: IndirectPaymentItem) : MvpPresenter<NewCardPayment.View>(), NewCardPayment.Presenter {

    private val closeOnComplete = DelayInteractor(5, TimeUnit.SECONDS)

    private var lastStatus: NewCardPaymentStatus = NewCardPaymentStatus.LOADING

    override fun onViewAttached() {
        super.onViewAttached()

        // init subviews
        view?.showPayment(payment)
        view?.showStatus(lastStatus)
    }

    override fun handleWebFormMessage(message: String?) {
        LogTv.d(this, ::handleWebFormMessage.name, message)

        try {
            // Text that is not a JSON object, or a missing "event" key, throws JSONException; it
            // is only printed and the status stays unchanged.
            handleWebFormEvent(JSONObject(message ?: "").getString("event"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun tryAgain() {
        // Resetting to IDLE makes lastStatus differ from COMPLETED, so a later COMPLETED event
        // runs onPaymentComplete again.
        updateStatus(NewCardPaymentStatus.IDLE)
    }

    private fun handleWebFormEvent(event: String?) {
        LogTv.d(this, ::handleWebFormEvent.name, event)

        event ?: return

        // Events that parse maps to null are ignored.
        NewCardPaymentStatus.parse(event)?.let { status ->
            updateStatus(status)
        }
    }

    private fun updateStatus(status: NewCardPaymentStatus) {
        view?.showStatus(status)

        // lastStatus still holds the previous status here. For example, COMPLETED followed by
        // COMPLETED runs onPaymentComplete only for the first one.
        if (status === NewCardPaymentStatus.COMPLETED && lastStatus !== status) { // do not proceed multiple switches
            onPaymentComplete()
        }

        lastStatus = status
    }

    private fun onPaymentComplete() {
        CardsManager.onNewCardPaymentCompleted()
        // The close runs through closeOnComplete's five-second delay and is handed to
        // runWhileViewAttached.
        runWhileViewAttached(closeOnComplete.toTask {
            view?.closePaymentFlow()
        })

        // The pending payment is registered only when paymentId is non-null.
        payment.paymentId?.apply {
            ExternalPendingsManager.registerPendingPayment(this, payment.product.id, payment.plan.id)
        }
    }
}
