/*
 * Hosts the new card payment screen: createMvpView inflates its layout, gives the toolbar a fixed
 * title and back navigation, and returns a NewCardPaymentView; createMvpPresenter builds
 * NewCardPaymentPresenter from the IndirectPaymentItem in the fragment arguments. Beyond the web
 * view and plan details, the view receives the error, retry, no-internet, completion, charge,
 * trial, main, loading and overlay views.
 */
package com.talnemex.smartphone.screens.paymentMethodsNewCard

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.NewCardPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.NewCardPaymentPresenter
import com.talnemex.v3.view.NewCardPaymentView

class NewCardPaymentFragment : MvpFragmentBase<NewCardPaymentPresenter, NewCardPayment.View>() {

    override fun createMvpView(inflater: RootViewInflater, activity: FragmentActivity): NewCardPayment.View =
            inflater.inflateRootView(R.layout.activity_new_card_payment).run {
                findViewById<Toolbar>(R.id.toolbar).run {
                    title = getString(R.string.new_card_payment)
                    // The navigation button only triggers a back press; ending the screen from the
                    // view goes through the callback passed below.
                    setNavigationOnClickListener { activity.onBackPressed() }
                }

                // Arguments are positional, so they must follow NewCardPaymentView's constructor
                // order; the final lambda lets the view end the screen by calling finishSafe on
                // the host activity.
                NewCardPaymentView(
                        findViewById(R.id.webView),
                        findViewById(R.id.planName),
                        findViewById(R.id.planPrice),
                        findViewById(R.id.subscriptionPeriod),
                        findViewById(R.id.errorLayout),
                        findViewById(R.id.retryButton),
                        findViewById(R.id.noInternetStub),
                        findViewById(R.id.completeLayout),
                        findViewById(R.id.chargeDetails),
                        findViewById(R.id.trialDetails),
                        findViewById(R.id.mainLayout),
                        findViewById(R.id.loadingMessage),
                        findViewById(R.id.loadingLayout),
                        findViewById(R.id.overlayLayout),
                        { activity.finishSafe() })
            }

    /**
     * The "payment" argument is required; if it is absent or of another type, as? gives null and
     * !! throws.
     */
    override fun createMvpPresenter(): NewCardPaymentPresenter =
            NewCardPaymentPresenter(
                    (arguments?.getSerializable("payment") as? IndirectPaymentItem)!!)
}
