package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.Account
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.AccountPresenter
import com.talnemex.v3.view.AccountView

class AccountActivity : MvpActivity<AccountPresenter, Account.View>() {
    override fun createMvpView(): Account.View {
        // The layout must be set before the findViewById lookups below, otherwise they find no
        // views.
        setContentView(R.layout.activity_account)

        return AccountView(
            this,
            progress = findViewById(R.id.progress),
            manageAccountView = findViewById(R.id.manageAccount),
            cardsView = findViewById(R.id.cards),
            changePasswordView = findViewById(R.id.changePassword),
            securityView = findViewById(R.id.security),
            promoCodeView = findViewById(R.id.promoCode),
            signOutView = findViewById(R.id.signOut),
            subscriptions = findViewById(R.id.subscriptions),
            router = RouterImpl(this)
        )
    }

    override fun createMvpPresenter() = AccountPresenter()
}
