/*
 * Builds the account screen by inflating its layout, wiring each section view and a router into
 * AccountView, and pairing it with a fresh AccountPresenter.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.Account
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.AccountPresenter
import com.talnemex.v3.view.AccountView

class AccountActivity : MvpActivity<AccountPresenter, Account.View>() {
    override fun createMvpView(): Account.View {
        // The layout must be set first, because every findViewById below looks up views in it.
        setContentView(R.layout.activity_account)

        return AccountView(
            this,
            progress = findViewById(R.id.progress),
            manageAccount = findViewById(R.id.manageAccount),
            cards = findViewById(R.id.cards),
            changePassword = findViewById(R.id.changePassword),
            security = findViewById(R.id.security),
            promoCode = findViewById(R.id.promoCode),
            signOut = findViewById(R.id.signOut),
            subscriptions = findViewById(R.id.subscriptions),
            router = RouterImpl(this)
        )
    }

    override fun createMvpPresenter() = AccountPresenter()
}
