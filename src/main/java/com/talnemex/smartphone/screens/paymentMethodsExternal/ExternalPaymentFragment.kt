/*
 * Hosts the external payment screen: createMvpView inflates its layout, gives the toolbar a fixed
 * title and back navigation, then returns an ExternalPaymentView over the web view and the plan
 * name, price and subscription period views; createMvpPresenter builds ExternalPaymentPresenter
 * from the IndirectPaymentItem in the fragment arguments.
 */
package com.talnemex.smartphone.screens.paymentMethodsExternal

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ExternalPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.ExternalPaymentPresenter
import com.talnemex.v3.view.ExternalPaymentView

class ExternalPaymentFragment : MvpFragmentBase<ExternalPaymentPresenter, ExternalPayment.View>() {

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): ExternalPayment.View =
            inflater.inflateRootView(R.layout.activity_external_payment).run {
                // Unlike the cash screen, the title comes from a string resource, and this block
                // ends before the view is built, so the view gets no title setter.
                findViewById<Toolbar>(R.id.toolbar).run {
                    title = getString(R.string.payment_external)
                    setNavigationOnClickListener { activity.onBackPressed() }
                }
                // As the last expression of the outer run, this view is the function's result.
                ExternalPaymentView(
                        findViewById(R.id.webView),
                        findViewById(R.id.planName),
                        findViewById(R.id.planPrice),
                        findViewById(R.id.subscriptionPeriod))
            }

    /**
     * Needs a serializable IndirectPaymentItem under "payment"; a missing or mistyped value
     * becomes null through as? and then throws at !!.
     */
    override fun createMvpPresenter(): ExternalPaymentPresenter =
            ExternalPaymentPresenter(
                    (arguments?.getSerializable("payment") as? IndirectPaymentItem)!!)
}
