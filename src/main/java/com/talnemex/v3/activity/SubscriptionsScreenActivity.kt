/*
 * Subscriptions screen on the binding activity base: supplies its layout, a
 * SubscriptionsScreenView with a RouterImpl on this activity, and an argument-free presenter.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SubscriptionsScreen
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SubscriptionsScreenPresenter
import com.talnemex.v3.view.SubscriptionsScreenView
import com.talnemex.v3.view.ViewContext

class SubscriptionsScreenActivity : MvpBindingActivity<SubscriptionsScreenPresenter, SubscriptionsScreen.View>() {
    override fun getLayoutRes() = R.layout.activity_subscriptions_screen

    /**
     * The view receives its ViewContext from the caller rather than building one itself.
     */
    override fun createBindableView(viewContext: ViewContext) = SubscriptionsScreenView(viewContext, RouterImpl(this))

    override fun createMvpPresenter() = SubscriptionsScreenPresenter()
}
