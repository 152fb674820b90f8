/*
 * Lists the payment methods for a chosen product and plan. The screen is a data-bound layout whose
 * model is a PaymentMethodsView. The presenter gets the product, the plan and an optional promo
 * code, all taken from intent extras.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PaymentMethods
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.presenter.PaymentMethodsPresenter
import com.talnemex.v3.view.PaymentMethodsView
import com.talnemex.v3.view.ViewContext

class PaymentMethodsActivity : MvpBindingActivity<PaymentMethodsPresenter, PaymentMethods.View>() {

    /**
     * The layout must declare the MODEL variable that MvpBindingActivity binds.
     */
    override fun getLayoutRes() = R.layout.activity_payment_methods

    override fun createBindableView(viewContext: ViewContext) = PaymentMethodsView(viewContext)

    override fun createMvpPresenter(): PaymentMethodsPresenter {
        // Both product and plan are required. The non-null casts throw if either extra is missing.
        val product = intent.getSerializableExtra("product") as ProductItem
        val plan = intent.getSerializableExtra("plan") as PlanItem
        // The cast is nullable, so a missing "promo_description" extra gives a null promo code
        // instead of an error.
        val promoCode = intent.getSerializableExtra("promo_description") as PromoCodeItem?
        return PaymentMethodsPresenter(product, plan, promoCode)
    }
}
