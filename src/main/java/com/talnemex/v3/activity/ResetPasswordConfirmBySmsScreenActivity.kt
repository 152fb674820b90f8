/*
 * Password reset screen for entering an SMS code. It offers resend and next buttons, and both the
 * view and the presenter are given the same phone number from the "phone" extra.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordConfirmBySmsScreenPresenter
import com.talnemex.v3.view.ResetPasswordConfirmBySmsScreenView

class ResetPasswordConfirmBySmsScreenActivity :
    MvpActivity<ResetPasswordConfirmBySmsScreenPresenter, ResetPasswordConfirmBySmsScreenView>() {

    /**
     * Lazy, so the extra is read once on first use by createMvpView or createMvpPresenter; a
     * missing phone throws a NullPointerException at that point.
     */
    private val phone by lazy { intent.extras?.getString("phone")!! }

    override fun createMvpView() =
        setContentView(R.layout.activity_reset_sms).let {
            setTitle(R.string.password_reset)
            ResetPasswordConfirmBySmsScreenView(
                findViewById(R.id.code_input),
                findViewById(R.id.code_description),
                findViewById(R.id.resend_button),
                findViewById(R.id.next_button),
                RouterImpl(this),
                this,
                phone
            )
        }

    override fun createMvpPresenter() = ResetPasswordConfirmBySmsScreenPresenter(phone)
}
