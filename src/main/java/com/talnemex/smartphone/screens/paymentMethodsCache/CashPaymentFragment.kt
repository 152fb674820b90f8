/*
 * Hosts the cash payment screen: createMvpView inflates its layout, makes the toolbar's navigation
 * button trigger the activity's back press and returns a CashPaymentView, while createMvpPresenter
 * builds CashPaymentPresenter from the IndirectPaymentItem in the fragment arguments.
 */
package com.talnemex.smartphone.screens.paymentMethodsCache

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CashPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.CashPaymentPresenter
import com.talnemex.v3.view.CashPaymentView

class CashPaymentFragment : MvpFragmentBase<CashPaymentPresenter, CashPayment.View>() {

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): CashPayment.View =
            inflater.inflateRootView(R.layout.activity_cash_payment).run {

                // The view is built inside the toolbar block, so ::setTitle binds to this Toolbar
                // and lets the view set the screen title; the block's result, the view, is also
                // what the outer run returns.
                findViewById<Toolbar>(R.id.toolbar).run {
                    setNavigationOnClickListener { activity.onBackPressed() }
                    CashPaymentView(
                            findViewById(R.id.webView),
                            findViewById(R.id.progress),
                            findViewById(R.id.noInternetView),
                            ::setTitle)
                }
            }

    /**
     * Throws NullPointerException if arguments are absent, lack "payment" or hold another type,
     * because as? yields null and !! rejects it.
     */
    override fun createMvpPresenter(): CashPaymentPresenter =
            CashPaymentPresenter((arguments?.getSerializable("payment") as? IndirectPaymentItem)!!)
}
