/*
 * Payment screen for a new card. It reads an IndirectPaymentItem from the intent extras and passes
 * it to the presenter. It builds a NewCardPaymentView from thirteen views in its layout, along
 * with a close callback. The callback finishes the activity when the view asks to close. The title
 * is set after the base class has run its onCreate, and that base onCreate is where the view and
 * presenter are wired.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.NewCardPayment
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.NewCardPaymentPresenter
import com.talnemex.v3.view.NewCardPaymentView
import com.talnemex.widgets.ExtendedWebView

class NewCardPaymentActivity : MvpActivity<NewCardPaymentPresenter, NewCardPayment.View>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips the title when the theme provides no action bar.
        supportActionBar?.setTitle(R.string.new_card_payment)
    }

    override fun createMvpView(): NewCardPayment.View {
        // The lookups below depend on this layout being the content view.
        setContentView(R.layout.activity_new_card_payment)
        val chargeDetails = findViewById<TextView>(R.id.chargeDetails)
        val trialDetails = findViewById<TextView>(R.id.trialDetails)
        val completeLayout = findViewById<LinearLayout>(R.id.completeLayout)
        val errorLayout = findViewById<LinearLayout>(R.id.errorLayout)
        val loadingLayout = findViewById<LinearLayout>(R.id.loadingLayout)
        val loadingMessage = findViewById<TextView>(R.id.loadingMessage)
        val mainLayout = findViewById<ScrollView>(R.id.mainLayout)
        val planName = findViewById<TextView>(R.id.planName)
        val noInternetStub = findViewById<TextView>(R.id.noInternetStub)
        val planPrice = findViewById<TextView>(R.id.planPrice)
        val retryButton = findViewById<Button>(R.id.retryButton)
        val subscriptionPeriod = findViewById<TextView>(R.id.subscriptionPeriod)
        val webView = findViewById<ExtendedWebView>(R.id.webView)

        // The trailing lambda is the view's close callback. Its arguments are positional, so they
        // must follow the constructor's order.
        return NewCardPaymentView(webView, planName, planPrice, subscriptionPeriod, errorLayout,
                retryButton, noInternetStub, completeLayout, chargeDetails, trialDetails, mainLayout,
                loadingMessage, loadingLayout) {
            // The check prevents a second finish call when the activity is already closing.
            if (!isFinishing) {
                finish()
            }
        }
    }

    override fun createMvpPresenter(): NewCardPaymentPresenter {
        // The caller must put an IndirectPaymentItem under "payment". If the extra is missing or
        // of another type, the non-null cast throws.
        val payment = intent.getSerializableExtra("payment") as IndirectPaymentItem
        return NewCardPaymentPresenter(payment)
    }
}
