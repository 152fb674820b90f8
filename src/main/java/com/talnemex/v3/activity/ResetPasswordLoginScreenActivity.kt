/*
 * Password reset screen that takes a phone number in an input field and submits it with the find
 * button. The view is built with a router and the activity.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordLoginScreenPresenter
import com.talnemex.v3.view.ResetPasswordLoginScreenView

class ResetPasswordLoginScreenActivity :
    MvpActivity<ResetPasswordLoginScreenPresenter, ResetPasswordLoginScreenView>() {
    override fun createMvpView() =
        setContentView(R.layout.activity_reset_password_login).let {
            setTitle(R.string.password_reset)
            ResetPasswordLoginScreenView(
                findViewById(R.id.phone_input),
                findViewById(R.id.find_button),
                RouterImpl(this),
                this
            )
        }

    override fun createMvpPresenter() =
        ResetPasswordLoginScreenPresenter(getArgumentsSafe().getString("phone").orEmpty())
}
