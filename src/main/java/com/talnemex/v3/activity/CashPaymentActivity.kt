/*
 * Hosts a cash payment page by pairing a CashPaymentView, built on a web view, progress and
 * offline views, with a presenter for the IndirectPaymentItem in the "payment" extra.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CashPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.CashPaymentPresenter
import com.talnemex.v3.view.CashPaymentView

class CashPaymentActivity : MvpActivity<CashPaymentPresenter, CashPayment.View>() {

    override fun createMvpView(): CashPayment.View {
        setContentView(R.layout.activity_cash_payment)
        return CashPaymentView(
            findViewById(R.id.webView),
            findViewById(R.id.progress),
            findViewById(R.id.noInternetView)
        ) {
            // The view reports a title string through this lambda, and it becomes the activity
            // title.
            title = it
        }
    }

    override fun createMvpPresenter() = CashPaymentPresenter(
        intent.getSerializableExtra("payment") as IndirectPaymentItem
    )
}
