/*
 * Password reset screen built around a call button for the number in the "phone" extra. The view
 * gets the phone, call button and error views, a router and the activity, and the presenter gets
 * the phone string.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordConfirmByPhoneCallScreenPresenter
import com.talnemex.v3.view.ResetPasswordConfirmByPhoneCallScreenView

class ResetPasswordConfirmByPhoneCallScreenActivity :
    MvpActivity<ResetPasswordConfirmByPhoneCallScreenPresenter, ResetPasswordConfirmByPhoneCallScreenView>() {
    override fun createMvpView() =
        setContentView(R.layout.activity_reset_phone_call).let {
            // The title is set inside createMvpView, after the layout has been inflated.
            setTitle(R.string.password_reset)
            ResetPasswordConfirmByPhoneCallScreenView(
                findViewById(R.id.phone),
                findViewById(R.id.call_button),
                findViewById(R.id.error),
                RouterImpl(this),
                this
            )
        }

    override fun createMvpPresenter(): ResetPasswordConfirmByPhoneCallScreenPresenter {
        // The !! makes a missing extras bundle or phone string fail here with a
        // NullPointerException instead of passing null on.
        val phone = intent.extras?.getString("phone")!!
        return ResetPasswordConfirmByPhoneCallScreenPresenter(phone)
    }
}
