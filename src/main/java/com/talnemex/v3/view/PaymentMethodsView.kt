/*
 * Exposes the payment-methods screen to data binding as observable fields. showState turns each
 * screen state into a loading flag and, for content, into the method list, plan, conflict label
 * and payment-status flags. A method click starts the payment flow through the presenter, and
 * closePaymentFlow finishes the activity. It owns a PaymentFlowView built from the same
 * ViewContext.
 */
package com.talnemex.v3.view

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.talnemex.adapters.IEventHandler
import com.talnemex.utils.binding.DiffObservableList
import com.talnemex.v3.contract.PaymentMethods
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.items.payments.PaymentMethodsContent

class PaymentMethodsView(viewContext: ViewContext)
    : ObservableView<PaymentMethods.Presenter>(viewContext), IEventHandler, PaymentMethods.View {

    override val paymentFlowView = PaymentFlowView(viewContext)

    val methods = DiffObservableList<PaymentMethodItem>()
    val plan = ObservableField<PlanItem>()
    val conflictsLabel = ObservableField<String>("")

    val loading = ObservableBoolean(false)
    val pending = ObservableBoolean(false)
    val subscribed = ObservableBoolean(false)
    val idle = ObservableBoolean(false)
    val error = ObservableBoolean(false)

    override fun showState(state: ScreenState<PaymentMethodsContent>) {
        loading.set(state.status == ScreenStatus.LOADING)

        // Only a CONTENT state with non-null content updates these fields; other states change
        // just the loading flag and keep the previous values.
        state.takeIf { it.status == ScreenStatus.CONTENT }?.content?.let { data ->
            methods.update(data.paymentMethods)

            plan.set(data.plan)
            // An empty conflict list gives an empty label; names A and B give "A, B".
            conflictsLabel.set(data.conflictNames.takeUnless { it.isEmpty() }?.joinToString(", ") ?: "")

            // All four status flags are set again together on each content update, so a flag from
            // an earlier status does not stay set.
            pending.set(data.status is PaymentStatus.Pending)
            subscribed.set(data.status == PaymentStatus.Subscribed)
            idle.set(data.status == PaymentStatus.Idle)
            error.set(data.status is PaymentStatus.Error)
        }
    }

    fun onMethodClick(method: PaymentMethodItem) {
        presenter?.startPaymentFlow(method)
    }

    override fun closePaymentFlow() {
        // A null activity, or one that is already finishing, is left alone.
        activity?.takeIf { it.isFinishing.not() }?.finish()
    }
}
