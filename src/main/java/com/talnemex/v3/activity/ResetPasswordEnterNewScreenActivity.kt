/*
 * Password reset screen where a new password is entered and confirmed with the done button. The
 * presenter gets the phone and an optional code from the extras, and back presses are offered to
 * the view first.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordEnterNewScreenPresenter
import com.talnemex.v3.view.ResetPasswordEnterNewScreenView

class ResetPasswordEnterNewScreenActivity :
    MvpActivity<ResetPasswordEnterNewScreenPresenter, ResetPasswordEnterNewScreenView>() {
    override fun createMvpView() =
        setContentView(R.layout.activity_reset_password_enter_new).let {
            setTitle(R.string.password_reset)
            ResetPasswordEnterNewScreenView(
                findViewById(R.id.password_input),
                findViewById(R.id.done_button),
                RouterImpl(this),
                this
            )
        }

    override fun createMvpPresenter(): ResetPasswordEnterNewScreenPresenter {
        // The phone is required and throws if absent, while the code stays nullable and is passed
        // on as is.
        return ResetPasswordEnterNewScreenPresenter(
            intent.extras?.getString("phone")!!,
            intent.extras?.getString("code")
        )
    }

    override fun onBackPressed() {
        // The default back handling runs only when mvpView is null or handleBackPressed returns
        // null; otherwise the view's handling stands.
        mvpView?.handleBackPressed()
            ?: super.onBackPressed()
    }
}
