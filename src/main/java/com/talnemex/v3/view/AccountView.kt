/*
 * Links the account screen's views to the account presenter. The constructor registers click
 * listeners once. Most taps go to the presenter, and subscriptions goes straight to the router.
 * The presenter then switches the screen between a loading state, where only the progress view
 * shows, and an options state, where visibility follows the given `AccountOptions`. `close` ends
 * the hosting activity.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.Account
import com.talnemex.v3.contract.AccountOptions
import com.talnemex.v3.navigation.Router

class AccountView(
    private val activity: Activity,
    private val progress: View,
    private val subscriptions: View,
    private val cards: View,
    private val manageAccount: View,
    private val changePassword: View,
    private val security: View,
    private val promoCode: View,
    private val router: Router,
    signOut: View
) : MvpView<Account.Presenter>(), Account.View {
    /**
     * `presenter?.` makes taps no-ops while no presenter is attached. `signOut` is not kept as a
     * field because only its listener is needed.
     */
    init {
        subscriptions.setOnClickListener { router.subscriptions() }
        cards.setOnClickListener { presenter?.openCardsList() }
        manageAccount.setOnClickListener { presenter?.openManageAccountScreen() }
        changePassword.setOnClickListener { presenter?.openChangePasswordScreen() }
        security.setOnClickListener { presenter?.openSecurity() }
        promoCode.setOnClickListener { presenter?.openPromoCode() }
        signOut.setOnClickListener { presenter?.signOut() }
    }


    /**
     * Sign-out visibility is never changed here, so it stays as it was while loading.
     */
    override fun showLoading() {
        progress.setVisible(true)
        subscriptions.setVisible(false)
        cards.setVisible(false)
        manageAccount.setVisible(false)
        changePassword.setVisible(false)
        promoCode.setVisible(false)
        security.setVisible(false)
    }

    /**
     * Security, change password and promo code are always shown. The other three follow the option
     * flags, for example `myCardsAvailable = false` hides cards.
     */
    override fun showOptions(options: AccountOptions) {
        progress.setVisible(false)
        security.setVisible(true)
        changePassword.setVisible(true)
        promoCode.setVisible(true)
        subscriptions.setVisible(options.subscriptionsAvailable)
        cards.setVisible(options.myCardsAvailable)
        manageAccount.setVisible(options.manageAccountAvailable)
    }

    override fun close() {
        // This check avoids calling `finish` on an activity that is already finishing.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
