/*
 * Runs a screen where a new card payment is entered in an embedded web form. showPayment fills in
 * the plan, price, trial and charge texts and loads the payment URL. showStatus stores the payment
 * status. Both of these, and connectivity changes, lead to updateViewsVisibility, which chooses
 * the visible layouts from the stored status and the online flag. Messages the page posts through
 * the JavaScript bridge go to the presenter, and the retry button asks the presenter to try again.
 */
package com.talnemex.v3.view

import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.lib.R
import com.talnemex.mvp.MvpView
import com.talnemex.utils.ThreadUtils
import com.talnemex.v3.contract.NewCardPayment
import com.talnemex.v3.items.NewCardPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.widgets.ExtendedWebView

class NewCardPaymentView(
        val webView: ExtendedWebView,

        val planNameView: TextView,

        val planPriceView: TextView,

        val subscriptionPeriodView: TextView,

        val errorLayout: View,

        val retryButton: Button,

        val noInternetStub: View,

        val completeLayout: View,

        val chargeDetails: TextView,

        val trialDetails: TextView,

        val mainLayout: View,

        val loadingMessage: TextView,

        val loadingLayout: View,

        val closeFlow: () -> Unit

) : MvpView<NewCardPayment.Presenter>(), NewCardPayment.View {
    /**
     * Each connectivity change reruns the visibility pass against the stored status.
     */
    override val connection = SimpleConnectionView { updateViewsVisibility() }

    /**
     * The last status from the presenter, read by every visibility pass; it is LOADING until
     * showStatus is first called.
     */
    private var status: NewCardPaymentStatus = NewCardPaymentStatus.LOADING

    init {
        // Page scripts reach JavaScriptHandler under the name "Android".
        this.webView.setJavaScriptInterface(JavaScriptHandler(), "Android")
        retryButton.setOnClickListener { presenter?.tryAgain() }
    }

    override fun showPayment(payment: IndirectPaymentItem) {
        // Text and URL updates are posted to the UI thread, so showPayment can be called from any
        // thread.
        ThreadUtils.runOnUiThread {
        planNameView.text = payment.plan.name
        val trialDuration = payment.method.trialDuration
        val primaryPhase = payment.plan.primaryPhase
        val amountToPay = payment.amountToPay
        // With a trial, the headline says free and the regular price moves into the trial note;
        // without one, the price itself is the headline.
        if (trialDuration != null) {
            planPriceView.text = resources.getString(R.string.free_but)
            trialDetails.text = resources.getString(R.string.free_but_note_message_extended, trialDuration.formatted, primaryPhase?.getFormattedPriceByMethod(payment.method.type))
            // Becomes null, so the view is empty, when there is no amount to pay or it has no
            // formatted form.
            chargeDetails.text = amountToPay?.formatted?.let { resources.getString(R.string.new_card_payment_charge_details_for_trial, it) }
        } else {
            planPriceView.text = primaryPhase?.getFormattedPriceByMethod(payment.method.type)
            trialDetails.text = resources.getString(R.string.pay_note)
            chargeDetails.text = amountToPay?.formatted?.let { resources.getString(R.string.new_card_payment_charge_details, it) }
        }
        // Falls back to the plain subscription label when the primary phase or its duration is
        // missing.
        subscriptionPeriodView.text = primaryPhase?.duration?.formattedAlwaysKeepNumber?.let { resources.getString(R.string.subscription_period, it) }
                ?: resources.getString(R.string.subscription)

        webView.setUrl(payment.paymentUrl)
        }
        postUpdateViewsVisibility()
    }

    override fun showStatus(status: NewCardPaymentStatus) {
        this.status = status
        postUpdateViewsVisibility()
    }

    override fun closePaymentFlow() {
        closeFlow.invoke()
    }

    private fun postUpdateViewsVisibility() {
        ThreadUtils.runOnUiThread { updateViewsVisibility() }
    }

    private fun updateViewsVisibility() {
        // For example, when offline only the no-internet stub shows; online with an error status
        // shows the error layout, and also the main layout unless the status counts as initial
        // loading.
        noInternetStub.setVisible(!connection.online)
        errorLayout.setVisible(connection.online && status.isError())
        completeLayout.setVisible(connection.online && status.isCompleted())
        mainLayout.setVisible(connection.online && !status.isInitialLoading())
        loadingLayout.setVisible(connection.online && status.isAnyLoading())
        loadingMessage.text = when (status) {
            NewCardPaymentStatus.CREATING -> resources.getString(R.string.creating_transaction)
            NewCardPaymentStatus.PROCESSING -> resources.getString(R.string.verifying_transaction)
            else -> null
        }
        // Only CREATING and PROCESSING set a message; every other status clears it and hides the
        // label.
        loadingMessage.setVisible(!loadingMessage.text.isNullOrEmpty())
        if (connection.online && status.isError()) {
            // Focus moves to retry each time the error layout is visible.
            retryButton.requestFocus()
        }
    }


    inner class JavaScriptHandler {
        /**
         * Without this annotation the method cannot be called from page script on current Android
         * versions; calls arrive on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        fun postMessage(message: String?) {
            // A null message is passed to the presenter unchanged.
            presenter?.handleWebFormMessage(message)
        }
    }
}
