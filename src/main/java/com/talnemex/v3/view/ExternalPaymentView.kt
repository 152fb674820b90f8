/*
 * Fills plan name, price and subscription period from an IndirectPaymentItem, then loads the
 * item's payment URL in the web view.
 */
package com.talnemex.v3.view

import android.widget.TextView
import com.talnemex.lib.R
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.ExternalPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.widgets.ExtendedWebView

class ExternalPaymentView(
        val webView: ExtendedWebView,
        val planNameView: TextView,
        val planPriceView: TextView,
        val subscriptionPeriodView: TextView
): MvpView<ExternalPayment.Presenter>(), ExternalPayment.View {

    override fun showPayment(payment: IndirectPaymentItem) {
        planNameView.text = payment.plan.name
        // The price format depends on the payment method type; the text is null when the plan has
        // no primary phase.
        planPriceView.text = payment.plan.primaryPhase?.getFormattedPriceByMethod(payment.method.type)
        // With a formatted duration such as "3 months" this shows the subscription_period string
        // with that value; if the phase or duration is missing, the generic subscription string is
        // shown.
        subscriptionPeriodView.text = payment.plan.primaryPhase?.duration?.formattedAlwaysKeepNumber?.let {
            resources.getString(R.string.subscription_period, it)
        } ?: resources.getString(R.string.subscription)
        webView.setUrl(payment.paymentUrl)
    }
}
