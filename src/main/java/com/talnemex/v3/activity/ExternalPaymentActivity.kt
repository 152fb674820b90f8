/*
 * Shows an external payment page for one IndirectPaymentItem passed in the intent. The view gets a
 * web view and labels for the plan name, price and subscription period.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ExternalPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.ExternalPaymentPresenter
import com.talnemex.v3.view.ExternalPaymentView

class ExternalPaymentActivity : MvpActivity<ExternalPaymentPresenter, ExternalPayment.View>() {
    override fun createMvpView(): ExternalPayment.View {
        setContentView(R.layout.activity_external_payment)
        return ExternalPaymentView(findViewById(R.id.webView), findViewById(R.id.planName), findViewById(R.id.planPrice), findViewById(R.id.subscriptionPeriod))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set after super.onCreate has run, and ?. skips it when there is no support
        // action bar.
        supportActionBar?.setTitle(R.string.payment_external)
    }

    /**
     * A missing "payment" extra gives null and the hard cast throws, and an extra of another type
     * throws the same way.
     */
    override fun createMvpPresenter() = ExternalPaymentPresenter(intent.getSerializableExtra("payment") as IndirectPaymentItem)
}
