/*
 * Supplies the layout, a binding-based view and a presenter for password changing, leaving
 * inflation and wiring to MvpBindingActivity.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ChangePassword
import com.talnemex.v3.presenter.ChangePasswordPresenter
import com.talnemex.v3.view.ChangePasswordView
import com.talnemex.v3.view.ViewContext

class ChangePasswordActivity : MvpBindingActivity<ChangePasswordPresenter, ChangePassword.View>() {
    override fun getLayoutRes() = R.layout.activity_change_password

    override fun createBindableView(viewContext: ViewContext) = ChangePasswordView(viewContext)

    override fun createMvpPresenter() = ChangePasswordPresenter()
}
